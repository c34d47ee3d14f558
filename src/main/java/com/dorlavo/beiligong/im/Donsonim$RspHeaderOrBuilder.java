package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$RspHeaderOrBuilder
        extends aeb
{

    public abstract int getRet();
    public abstract boolean hasRet();


    public abstract String getMessage();
    public abstract boolean hasMessage();


    public abstract int getSeq();
    public abstract boolean hasSeq();


    public abstract String getReserved();
    public abstract boolean hasReserved();


    public abstract Donsonim$Cmd getCmd();
    public abstract boolean hasCmd();


    public abstract int getIsPush();
    public abstract boolean hasIsPush();
}
