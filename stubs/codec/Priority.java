// Stand-in for datatransport's Priority.
package codec;

public enum Priority { DEFAULT, VERY_LOW, HIGHEST }
