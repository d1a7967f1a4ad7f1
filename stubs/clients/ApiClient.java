// Stand-in for the Play services Api.Client.
package clients;

public interface ApiClient {
    void disconnect(String reason);
}
