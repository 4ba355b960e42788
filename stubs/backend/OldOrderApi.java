package backend;

public class OldOrderApi {
    static void register(Backend b) {
    }
}
