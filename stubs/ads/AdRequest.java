// Stand-in for the AdMob ad request (SDK not available here). It carries no targeting data.
package ads;

public class AdRequest {

    public final Config config = new Config();

    public static class Config {
    }

    public static class AdRequestBuilder {

        public AdRequestBuilder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
