// Stand-in for the Play services API manager (only passed, never used).
package apiclient;

public final class ApiManager {
}
