package com.drasalor.sked.model;

/**
 * Domain model: a named token with a code or a prefix, and an optional suffix.
 */
public final class SlotToken
{

    private int code;
    private String name;
    private String prefix;
    private String suffix;

    /**
     * The second argument is stored as the name, not the suffix; the suffix stays null until
     * setSuffix.
     */
    public SlotToken(String prefix, String suffix)
    {
        this.prefix = prefix;
        this.name = suffix;
    }

    /**
     * Leaves prefix null; code is only set through this constructor.
     */
    public SlotToken(int val, String str)
    {
        this.code = val;
        this.name = str;
    }

    public int getCode()
    {
        return code;
    }

    public void setSuffix(String str)
    {
        this.suffix = str;
    }

    public String getName()
    {
        return name;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public String getPrefix()
    {
        return prefix;
    }
}
