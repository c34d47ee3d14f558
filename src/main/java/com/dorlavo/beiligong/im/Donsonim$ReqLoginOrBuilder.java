package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$ReqLoginOrBuilder
        extends aeb
{

    public abstract String getLogintoken();
    public abstract boolean hasLogintoken();


    public abstract String getDevicetoken();
    public abstract boolean hasDevicetoken();


    public abstract int getDevicetype();
    public abstract boolean hasDevicetype();
}
