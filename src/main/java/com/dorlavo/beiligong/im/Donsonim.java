package com.dorlavo.beiligong.im;

import unnamed.abx;
import unnamed.ach;
import unnamed.aci;
import unnamed.aco;
import unnamed.adf;

public final class Donsonim {

    static ach descriptor;
    static abx internal_static_com_dorlavo_beiligong_im_GrpInfo_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_GrpInfo_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_Msg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_Msg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_PushGrpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_PushGrpMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_PushMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_PushMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqCheckGrpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqCheckGrpMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqGetGrpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqGetGrpMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqHeader_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqHeader_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqHeartBeat_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqHeartBeat_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqLogin_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqLogin_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqNoticeAck_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqNoticeAck_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqNotice_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqNotice_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqOfflineMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqOfflineMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqPushGrpMsgAck_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqPushGrpMsgAck_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqPushMsgAck_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqPushMsgAck_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqReLogin_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqReLogin_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqUpGrpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqUpGrpMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_ReqUpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_ReqUpMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RichMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RichMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspCheckGrpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspCheckGrpMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspGetGrpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspGetGrpMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspHeader_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspHeader_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspHeartBeat_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspHeartBeat_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspLogin_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspLogin_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspNotice_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspNotice_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspOfflineMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspOfflineMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspReLogin_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspReLogin_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspUpGrpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspUpGrpMsg_fieldAccessorTable;
    static abx internal_static_com_dorlavo_beiligong_im_RspUpMsg_descriptor;
    static adf internal_static_com_dorlavo_beiligong_im_RspUpMsg_fieldAccessorTable;

    private Donsonim() {
    }

    public static ach getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(aco aco) {
    }

    static {
        String[] s = {"", "", "", "", "", "", ""};
        ach.a(s, new ach[0], new aci() {
            @Override
            public aco assignDescriptors(ach fileDescriptor) {
                descriptor = fileDescriptor;
                internal_static_com_dorlavo_beiligong_im_ReqHeader_descriptor =
                        (abx) getDescriptor().a().get(0);
                internal_static_com_dorlavo_beiligong_im_ReqHeader_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqHeader_descriptor,
                                new String[]{"", "Appid", "Apptoken", "Seq", "", "Cmd"},
                                Donsonim$ReqHeader.class,
                                Donsonim$ReqHeader$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspHeader_descriptor =
                        (abx) getDescriptor().a().get(1);
                internal_static_com_dorlavo_beiligong_im_RspHeader_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspHeader_descriptor,
                                new String[]{"", "Message", "Seq", "Reserved", "Cmd", "IsPush"},
                                Donsonim$RspHeader.class,
                                Donsonim$RspHeader$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqLogin_descriptor =
                        (abx) getDescriptor().a().get(2);
                internal_static_com_dorlavo_beiligong_im_ReqLogin_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqLogin_descriptor,
                                new String[]{"Logintoken", "Devicetoken", "Devicetype"},
                                Donsonim$ReqLogin.class,
                                Donsonim$ReqLogin$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspLogin_descriptor =
                        (abx) getDescriptor().a().get(3);
                internal_static_com_dorlavo_beiligong_im_RspLogin_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspLogin_descriptor,
                                new String[]{"Token", "Apiresponse", "Msg"},
                                Donsonim$RspLogin.class,
                                Donsonim$RspLogin$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqHeartBeat_descriptor =
                        (abx) getDescriptor().a().get(4);
                internal_static_com_dorlavo_beiligong_im_ReqHeartBeat_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqHeartBeat_descriptor,
                                new String[]{"Token"},
                                Donsonim$ReqHeartBeat.class,
                                Donsonim$ReqHeartBeat$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspHeartBeat_descriptor =
                        (abx) getDescriptor().a().get(5);
                internal_static_com_dorlavo_beiligong_im_RspHeartBeat_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspHeartBeat_descriptor,
                                new String[]{"Token"},
                                Donsonim$RspHeartBeat.class,
                                Donsonim$RspHeartBeat$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqReLogin_descriptor =
                        (abx) getDescriptor().a().get(6);
                internal_static_com_dorlavo_beiligong_im_ReqReLogin_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqReLogin_descriptor,
                                new String[]{"Token"},
                                Donsonim$ReqReLogin.class,
                                Donsonim$ReqReLogin$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspReLogin_descriptor =
                        (abx) getDescriptor().a().get(7);
                internal_static_com_dorlavo_beiligong_im_RspReLogin_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspReLogin_descriptor,
                                new String[]{"Token"},
                                Donsonim$RspReLogin.class,
                                Donsonim$RspReLogin$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RichMsg_descriptor =
                        (abx) getDescriptor().a().get(8);
                internal_static_com_dorlavo_beiligong_im_RichMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RichMsg_descriptor,
                                new String[]{"Type", "Msg"},
                                Donsonim$RichMsg.class,
                                Donsonim$RichMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_Msg_descriptor =
                        (abx) getDescriptor().a().get(9);
                internal_static_com_dorlavo_beiligong_im_Msg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_Msg_descriptor,
                                new String[]{"Messages", "Msgid", "Time", "Userid", "Username", "Iconimg"},
                                Donsonim$Msg.class,
                                Donsonim$Msg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqUpMsg_descriptor =
                        (abx) getDescriptor().a().get(10);
                internal_static_com_dorlavo_beiligong_im_ReqUpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqUpMsg_descriptor,
                                new String[]{"Touin", "Msg"},
                                Donsonim$ReqUpMsg.class,
                                Donsonim$ReqUpMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspUpMsg_descriptor =
                        (abx) getDescriptor().a().get(11);
                internal_static_com_dorlavo_beiligong_im_RspUpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspUpMsg_descriptor,
                                new String[]{"Msgid", "Time", "Touin"},
                                Donsonim$RspUpMsg.class,
                                Donsonim$RspUpMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_PushMsg_descriptor =
                        (abx) getDescriptor().a().get(12);
                internal_static_com_dorlavo_beiligong_im_PushMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_PushMsg_descriptor,
                                new String[]{"Fromuin", "Msg"},
                                Donsonim$PushMsg.class,
                                Donsonim$PushMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqPushMsgAck_descriptor =
                        (abx) getDescriptor().a().get(13);
                internal_static_com_dorlavo_beiligong_im_ReqPushMsgAck_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqPushMsgAck_descriptor,
                                new String[]{"Fromuin", "Msgid"},
                                Donsonim$ReqPushMsgAck.class,
                                Donsonim$ReqPushMsgAck$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqUpGrpMsg_descriptor =
                        (abx) getDescriptor().a().get(14);
                internal_static_com_dorlavo_beiligong_im_ReqUpGrpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqUpGrpMsg_descriptor,
                                new String[]{"Grpid", "Type", "Msg", "Atuserid"},
                                Donsonim$ReqUpGrpMsg.class,
                                Donsonim$ReqUpGrpMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspUpGrpMsg_descriptor =
                        (abx) getDescriptor().a().get(15);
                internal_static_com_dorlavo_beiligong_im_RspUpGrpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspUpGrpMsg_descriptor,
                                new String[]{"Msgid", "Time", "Grpid", "Type"},
                                Donsonim$RspUpGrpMsg.class,
                                Donsonim$RspUpGrpMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_PushGrpMsg_descriptor =
                        (abx) getDescriptor().a().get(16);
                internal_static_com_dorlavo_beiligong_im_PushGrpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_PushGrpMsg_descriptor,
                                new String[]{"Grpid", "Fromuin", "Type", "Msg", "Atuserid"},
                                Donsonim$PushGrpMsg.class,
                                Donsonim$PushGrpMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqPushGrpMsgAck_descriptor =
                        (abx) getDescriptor().a().get(17);
                internal_static_com_dorlavo_beiligong_im_ReqPushGrpMsgAck_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqPushGrpMsgAck_descriptor,
                                new String[]{"Grpid", "Msgid", "Type"},
                                Donsonim$ReqPushGrpMsgAck.class,
                                Donsonim$ReqPushGrpMsgAck$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqOfflineMsg_descriptor =
                        (abx) getDescriptor().a().get(18);
                internal_static_com_dorlavo_beiligong_im_ReqOfflineMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqOfflineMsg_descriptor,
                                new String[]{"Msgid", "Count"},
                                Donsonim$ReqOfflineMsg.class,
                                Donsonim$ReqOfflineMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspOfflineMsg_descriptor =
                        (abx) getDescriptor().a().get(19);
                internal_static_com_dorlavo_beiligong_im_RspOfflineMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspOfflineMsg_descriptor,
                                new String[]{"Messages", "Msgid", "Readid"},
                                Donsonim$RspOfflineMsg.class,
                                Donsonim$RspOfflineMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqNotice_descriptor =
                        (abx) getDescriptor().a().get(20);
                internal_static_com_dorlavo_beiligong_im_ReqNotice_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqNotice_descriptor,
                                new String[]{"Noticeid", "Count"},
                                Donsonim$ReqNotice.class,
                                Donsonim$ReqNotice$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspNotice_descriptor =
                        (abx) getDescriptor().a().get(21);
                internal_static_com_dorlavo_beiligong_im_RspNotice_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspNotice_descriptor,
                                new String[]{"Messages", "Noticeid", "Readid"},
                                Donsonim$RspNotice.class,
                                Donsonim$RspNotice$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqNoticeAck_descriptor =
                        (abx) getDescriptor().a().get(22);
                internal_static_com_dorlavo_beiligong_im_ReqNoticeAck_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqNoticeAck_descriptor,
                                new String[]{"Noticeid"},
                                Donsonim$ReqNoticeAck.class,
                                Donsonim$ReqNoticeAck$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqCheckGrpMsg_descriptor =
                        (abx) getDescriptor().a().get(23);
                internal_static_com_dorlavo_beiligong_im_ReqCheckGrpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqCheckGrpMsg_descriptor,
                                new String[]{"Grpid", "Type"},
                                Donsonim$ReqCheckGrpMsg.class,
                                Donsonim$ReqCheckGrpMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_GrpInfo_descriptor =
                        (abx) getDescriptor().a().get(24);
                internal_static_com_dorlavo_beiligong_im_GrpInfo_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_GrpInfo_descriptor,
                                new String[]{"Grpid", "Msgid", "Readid"},
                                Donsonim$GrpInfo.class,
                                Donsonim$GrpInfo$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspCheckGrpMsg_descriptor =
                        (abx) getDescriptor().a().get(25);
                internal_static_com_dorlavo_beiligong_im_RspCheckGrpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspCheckGrpMsg_descriptor,
                                new String[]{"Grpinfo", "Type"},
                                Donsonim$RspCheckGrpMsg.class,
                                Donsonim$RspCheckGrpMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_ReqGetGrpMsg_descriptor =
                        (abx) getDescriptor().a().get(26);
                internal_static_com_dorlavo_beiligong_im_ReqGetGrpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_ReqGetGrpMsg_descriptor,
                                new String[]{"Grpid", "Msgid", "Count", "Type"},
                                Donsonim$ReqGetGrpMsg.class,
                                Donsonim$ReqGetGrpMsg$Builder.class);
                internal_static_com_dorlavo_beiligong_im_RspGetGrpMsg_descriptor =
                        (abx) getDescriptor().a().get(27);
                internal_static_com_dorlavo_beiligong_im_RspGetGrpMsg_fieldAccessorTable =
                        new adf(
                                internal_static_com_dorlavo_beiligong_im_RspGetGrpMsg_descriptor,
                                new String[]{"Messages", "Msgid"},
                                Donsonim$RspGetGrpMsg.class,
                                Donsonim$RspGetGrpMsg$Builder.class);
                return null;
            }
        });
    }

}
