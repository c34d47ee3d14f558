package com.dorlavo.beiligong.im;

import java.util.List;

import unnamed.aeb;

public abstract
interface Donsonim$RspCheckGrpMsgOrBuilder
        extends aeb
{

    public abstract List<Donsonim$GrpInfo> getGrpinfoList();
    public abstract Donsonim$GrpInfo getGrpinfo(int index);
    public abstract int getGrpinfoCount();
    public abstract List<? extends Donsonim$GrpInfoOrBuilder> getGrpinfoOrBuilderList();
    public abstract Donsonim$GrpInfoOrBuilder getGrpinfoOrBuilder(
            int index);


    public abstract int getType();
    public abstract boolean hasType();
}
