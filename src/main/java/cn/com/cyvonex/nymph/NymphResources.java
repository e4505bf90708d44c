/*
 * Holds R.string.app_name in a static field of a non-instantiable nested class.
 */
package cn.com.cyvonex.nymph;

public final class NymphResources {

    private NymphResources() {

    }

    public final static class string {

        private string() {

        }

        public static int app_name = R.string.app_name;
    }


}
