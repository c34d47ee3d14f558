package com.dorlavo.beiligong.im;

import java.util.List;

import unnamed.aeb;

public interface Donsonim$MsgOrBuilder
        extends aeb {

    public abstract List<Donsonim$RichMsg> getMessagesList();

    public abstract Donsonim$RichMsg getMessages(int index);

    public abstract int getMessagesCount();

    public abstract List<? extends Donsonim$RichMsgOrBuilder> getMessagesOrBuilderList();

    public abstract Donsonim$RichMsgOrBuilder getMessagesOrBuilder(
            int index);

    public abstract int getMsgid();

    public abstract boolean hasMsgid();

    public abstract int getTime();

    public abstract boolean hasTime();

    public abstract String getUserid();

    public abstract boolean hasUserid();

    public abstract String getUsername();

    public abstract boolean hasUsername();

    public abstract String getIconimg();

    public abstract boolean hasIconimg();
}
