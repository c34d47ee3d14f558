package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$RspReLoginOrBuilder
        extends aeb
{

    public abstract String getToken();
    public abstract boolean hasToken();
}
