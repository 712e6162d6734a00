// Stand-in for the thefinestartist utils library (not served): a chained logger writing through android.util.Log.
package com.thefinestartist.utils.log;

import android.util.Log;

public class L {

    private static final String DIVIDER = "----------------------------------------";

    public static Printer tag(String tag) {
        return new Printer().tag(tag);
    }

    public static Printer showDivider(boolean showDivider) {
        return new Printer().showDivider(showDivider);
    }

    public static class Printer {

        private String _tag = "L";
        private boolean _showDivider;

        public Printer tag(String tag) {
            _tag = tag;
            return this;
        }

        public Printer showDivider(boolean showDivider) {
            _showDivider = showDivider;
            return this;
        }

        public void d(String message) {
            if (_showDivider)
                Log.d(_tag, DIVIDER);
            Log.d(_tag, message);
            if (_showDivider)
                Log.d(_tag, DIVIDER);
        }
    }
}
