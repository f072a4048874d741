/* Stand-in for the ad SDK's load error: this stand-in serves no ads, so every load gives one. */
package c2;

public class k_2 extends a_2 {
    public k_2(int code, String message) {
        super(code, message);
    }
}
