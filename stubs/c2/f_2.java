/* Stand-in for the ad SDK's ad request, which is not rebuilt here. */
package c2;

public class f_2 {

    /** The request builder. */
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
