package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$ReqOfflineMsgOrBuilder
        extends aeb
{

    public abstract int getMsgid();
    public abstract boolean hasMsgid();


    public abstract int getCount();
    public abstract boolean hasCount();
}
