package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$RspHeartBeatOrBuilder
        extends aeb
{

    public abstract String getToken();
    public abstract boolean hasToken();
}
