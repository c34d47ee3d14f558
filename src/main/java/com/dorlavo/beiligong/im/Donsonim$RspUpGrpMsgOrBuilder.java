package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$RspUpGrpMsgOrBuilder
        extends aeb
{

    public abstract int getMsgid();
    public abstract boolean hasMsgid();


    public abstract int getTime();
    public abstract boolean hasTime();


    public abstract int getGrpid();
    public abstract boolean hasGrpid();


    public abstract int getType();
    public abstract boolean hasType();
}
