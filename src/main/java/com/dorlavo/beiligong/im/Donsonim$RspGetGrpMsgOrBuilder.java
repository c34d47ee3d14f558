package com.dorlavo.beiligong.im;

import java.util.List;

import unnamed.aeb;

public abstract
interface Donsonim$RspGetGrpMsgOrBuilder
        extends aeb
{

    public abstract List<Donsonim$PushGrpMsg> getMessagesList();
    public abstract Donsonim$PushGrpMsg getMessages(int index);
    public abstract int getMessagesCount();
    public abstract List<? extends Donsonim$PushGrpMsgOrBuilder> getMessagesOrBuilderList();
    public abstract Donsonim$PushGrpMsgOrBuilder getMessagesOrBuilder(
            int index);


    public abstract int getMsgid();
    public abstract boolean hasMsgid();
}
