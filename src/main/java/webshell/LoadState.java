package webshell;

/** What the shell shows: the page loading or loaded, or the error view for a failed or offline load. */
public enum LoadState {
    LOADING,
    LOADED,
    OFFLINE,
    LOAD_FAILED
}
