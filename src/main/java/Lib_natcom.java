/**
 * Hands "native:" and "file:///" URLs to the phone.
 */
public class Lib_natcom {

    public static void open_native(String url) {
        try {
            FW.fw.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
