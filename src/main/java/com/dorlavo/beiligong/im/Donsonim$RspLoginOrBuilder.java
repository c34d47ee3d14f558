package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$RspLoginOrBuilder
        extends aeb
{

    public abstract String getToken();
    public abstract boolean hasToken();


    public abstract String getApiresponse();
    public abstract boolean hasApiresponse();


    public abstract Donsonim$RspOfflineMsg getMsg();
    public abstract Donsonim$RspOfflineMsgOrBuilder getMsgOrBuilder();
    public abstract boolean hasMsg();
}
