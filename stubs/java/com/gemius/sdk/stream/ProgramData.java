// Stand-in for the Gemius SDK (not served): description of one program, kept for the log.
package com.gemius.sdk.stream;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProgramData {

    public enum ProgramType {
        AUDIO
    }

    private int _duration;
    private ProgramType _programType;
    private String _typology;
    private String _name;
    private final Map<String, String> _customParameters = new LinkedHashMap<>();

    public void setDuration(int duration) {
        _duration = duration;
    }

    public void setProgramType(ProgramType programType) {
        _programType = programType;
    }

    public void setTypology(String typology) {
        _typology = typology;
    }

    public void setName(String name) {
        _name = name;
    }

    public void addCustomParameter(String key, String value) {
        _customParameters.put(key, value);
    }

    @Override
    public String toString() {
        return "ProgramData(" + _name + ", " + _programType + ", duration " + _duration
                + ", typology " + _typology + ", " + _customParameters + ")";
    }
}
