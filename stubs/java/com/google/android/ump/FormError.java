// Stand-in for Google's User Messaging Platform (not served): consent form error type, never produced.
package com.google.android.ump;

public class FormError {
}
