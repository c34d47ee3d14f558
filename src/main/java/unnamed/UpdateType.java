package unnamed;

import java.util.Locale;

public enum UpdateType
{
    FULL, DIFF;

    public static UpdateType parse(String value)
    {
        return (value != null && value.toUpperCase(Locale.US).equals("DIFF")) ?
                DIFF : FULL;
    }

    public static UpdateType[] copyValues()
    {
        return values().clone();
    }
}
