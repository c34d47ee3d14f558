package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$ReqHeaderOrBuilder
        extends aeb
{

    public abstract int getVer();
    public abstract boolean hasVer();


    public abstract String getAppid();
    public abstract boolean hasAppid();


    public abstract String getApptoken();
    public abstract boolean hasApptoken();


    public abstract int getSeq();
    public abstract boolean hasSeq();


    public abstract int getUin();
    public abstract boolean hasUin();


    public abstract Donsonim$Cmd getCmd();
    public abstract boolean hasCmd();
}
