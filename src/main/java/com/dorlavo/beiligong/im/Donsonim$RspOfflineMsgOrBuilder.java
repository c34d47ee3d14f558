package com.dorlavo.beiligong.im;

import java.util.List;

import unnamed.aeb;

public interface Donsonim$RspOfflineMsgOrBuilder
        extends aeb {

    public abstract List<Donsonim$PushMsg> getMessagesList();

    public abstract Donsonim$PushMsg getMessages(int index);

    public abstract int getMessagesCount();

    public abstract List<? extends Donsonim$PushMsgOrBuilder> getMessagesOrBuilderList();

    public abstract Donsonim$PushMsgOrBuilder getMessagesOrBuilder(
            int index);

    public abstract int getMsgid();

    public abstract boolean hasMsgid();

    public abstract int getReadid();

    public abstract boolean hasReadid();
}
