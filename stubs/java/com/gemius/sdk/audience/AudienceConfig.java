// Stand-in for the Gemius SDK (not served): audience settings, kept for the log of sent events.
package com.gemius.sdk.audience;

public class AudienceConfig {

    private static final AudienceConfig _singleton = new AudienceConfig();

    private String _hitCollectorHost;
    private String _scriptIdentifier;

    private AudienceConfig() {
    }

    public static AudienceConfig getSingleton() {
        return _singleton;
    }

    public void setHitCollectorHost(String host) {
        _hitCollectorHost = host;
    }

    public void setScriptIdentifier(String scriptIdentifier) {
        _scriptIdentifier = scriptIdentifier;
    }

    String getHitCollectorHost() {
        return _hitCollectorHost;
    }

    String getScriptIdentifier() {
        return _scriptIdentifier;
    }
}
