// Stand-in for the Gemius SDK (not served): player description, no fields are set by callers.
package com.gemius.sdk.stream;

public class PlayerData {
}
