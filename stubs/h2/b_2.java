// Stand-in for the ad-event listener base of the (unavailable) AdMob SDK, under the name the code uses.
// a() = ad closed; a(int) = ad failed to load (the only event ever reported here); d(), e() = other events.
package h2;

public class b_2 {

    public b_2() {
    }

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }

    public void e() {
    }
}
