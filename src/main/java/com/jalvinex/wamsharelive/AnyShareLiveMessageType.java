/*
 * Defines integer codes grouped into numbered ranges. Each range has a MIN and a MAX constant, and
 * its members are computed as MIN plus an offset. Inside the ranged groups the codes come in
 * triples: a message, its Ack and its AckConfirm at consecutive offsets. The later groups use
 * literal numbers and come only as request and acknowledgement pairs, each acknowledgement one
 * above its request. All fields are implicitly public static final compile-time constants, so
 * classes that read them have the value inlined and must be recompiled after any value here
 * changes.
 */
package com.jalvinex.wamsharelive;

public interface AnyShareLiveMessageType {

	/**
	 * Base of the MD_DAS range. No message takes this value itself, so the first code is 18501;
	 * for example, the HeartBeatAck entry is 18500 + 14 = 18514.
	 */
	int MD_DAS_MIN_MESSAGE_ID = 18500;
    /**
     * Each triple occupies three consecutive offsets (here 1, 2 and 3, giving 18501, 18502 and
     * 18503), so a triple appended to this group would take the next free offsets, 19 to 21.
     */
    int MD_DAS_MediaDeviceRegisterMsg = (MD_DAS_MIN_MESSAGE_ID + 1);
    int MD_DAS_MediaDeviceRegisterAckMsg = (MD_DAS_MIN_MESSAGE_ID + 2);
    int MD_DAS_MediaDeviceRegisterAckConfirmMsg = (MD_DAS_MIN_MESSAGE_ID + 3);
    
    int MD_DAS_MediaDeviceDeregisterMsg = (MD_DAS_MIN_MESSAGE_ID + 4);
    int MD_DAS_MediaDeviceDeregisterAckMsg = (MD_DAS_MIN_MESSAGE_ID + 5);
    int MD_DAS_MediaDeviceDeregisterAckConfirmMsg = (MD_DAS_MIN_MESSAGE_ID + 6);
    
    int MD_DAS_MediaDeviceReregisterMsg = (MD_DAS_MIN_MESSAGE_ID + 7);
    int MD_DAS_MediaDeviceReregisterAckMsg = (MD_DAS_MIN_MESSAGE_ID + 8);
    int MD_DAS_MediaDeviceReregisterAckConfirmMsg = (MD_DAS_MIN_MESSAGE_ID + 9);
    
    int MD_DAS_MediaDeviceUpdateMsg = (MD_DAS_MIN_MESSAGE_ID + 10);
    int MD_DAS_MediaDeviceUpdateAckMsg = (MD_DAS_MIN_MESSAGE_ID + 11);
    int MD_DAS_MediaDeviceUpdateAckConfirmMsg = (MD_DAS_MIN_MESSAGE_ID + 12);
    
    int MD_DAS_HeartBeatMsg = (MD_DAS_MIN_MESSAGE_ID + 13);
    int MD_DAS_HeartBeatAckMsg = (MD_DAS_MIN_MESSAGE_ID + 14);
    int MD_DAS_HeartBeatAckConfirmMsg = (MD_DAS_MIN_MESSAGE_ID + 15);

    /**
     * Last MD_DAS triple; its AckConfirm at 18518 is the highest code this group uses, well under
     * its ceiling of 19000.
     */
    int MD_DAS_MediaDevicePassWordUpdateMsg = (MD_DAS_MIN_MESSAGE_ID + 16);
    int MD_DAS_MediaDevicePassWordUpdateAckMsg = (MD_DAS_MIN_MESSAGE_ID + 17);
    int MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg = (MD_DAS_MIN_MESSAGE_ID + 18);

    /**
     * Upper bound of the MD_DAS range; no message is assigned to it, and no constant here takes a
     * value from 18519 up to it.
     */
    int MD_DAS_MAX_MESSAGE_ID = 19000;
	
	/**
	 * The DAS_MD range sits directly below MD_DAS: its MAX of 18500 equals MD_DAS_MIN, so the two
	 * ranges meet only at the unassigned boundary value 18500.
	 */
	int DAS_MD_MIN_MESSAGE_ID = 18000;
    
    /**
     * Codes here run without skipped offsets from 18001 (CreateMedia) to 18024 (the
     * MediaUserDisconnected AckConfirm).
     */
    int DAS_MD_CreateMediaMsg = (DAS_MD_MIN_MESSAGE_ID + 1);
    int DAS_MD_CreateMediaAckMsg = (DAS_MD_MIN_MESSAGE_ID + 2);
    int DAS_MD_CreateMediaAckConfirmMsg = (DAS_MD_MIN_MESSAGE_ID + 3);
    
    int DAS_MD_ReleaseMediaMsg = (DAS_MD_MIN_MESSAGE_ID + 4);
    int DAS_MD_ReleaseMediaAckMsg = (DAS_MD_MIN_MESSAGE_ID + 5);
    int DAS_MD_ReleaseMediaAckConfirmMsg = (DAS_MD_MIN_MESSAGE_ID + 6);
    
    int DAS_MD_OperateMediaDeviceMsg = (DAS_MD_MIN_MESSAGE_ID + 7);
    int DAS_MD_OperateMediaDeviceAckMsg = (DAS_MD_MIN_MESSAGE_ID + 8);
    int DAS_MD_OperateMediaDeviceAckConfirmMsg = (DAS_MD_MIN_MESSAGE_ID + 9);
    
    int DAS_MD_MediaDeviceRemoveMsg = (DAS_MD_MIN_MESSAGE_ID + 10);
    int DAS_MD_MediaDeviceRemoveAckMsg = (DAS_MD_MIN_MESSAGE_ID + 11);
    int DAS_MD_MediaDeviceRemoveAckConfirmMsg = (DAS_MD_MIN_MESSAGE_ID + 12);
    

    /**
     * Offsets 13 to 15 give 18013 to 18015. The Deregister triple below shares its name with an
     * MD_DAS triple but holds 18016 rather than 18504, so the prefix, not the name tail, tells
     * which code is meant.
     */
    int DAS_MD_MediaDeviceRegisterRequestMsg = (DAS_MD_MIN_MESSAGE_ID + 13);
    int DAS_MD_MediaDeviceRegisterRequestAckMsg = (DAS_MD_MIN_MESSAGE_ID + 14);
    int DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg = (DAS_MD_MIN_MESSAGE_ID + 15);
    
    int DAS_MD_MediaDeviceDeregisterMsg = (DAS_MD_MIN_MESSAGE_ID + 16);
    int DAS_MD_MediaDeviceDeregisterAckMsg = (DAS_MD_MIN_MESSAGE_ID + 17);
    int DAS_MD_MediaDeviceDeregisterAckConfirmMsg = (DAS_MD_MIN_MESSAGE_ID + 18);
    

    int DAS_MD_MediaUserConnectedMsg = (DAS_MD_MIN_MESSAGE_ID + 19);
    int DAS_MD_MediaUserConnectedAckMsg = (DAS_MD_MIN_MESSAGE_ID + 20);
    int DAS_MD_MediaUserConnectedAckConfirmMsg = (DAS_MD_MIN_MESSAGE_ID + 21);

    int DAS_MD_MediaUserDisconnectedMsg = (DAS_MD_MIN_MESSAGE_ID + 22);
    int DAS_MD_MediaUserDisconnectedAckMsg = (DAS_MD_MIN_MESSAGE_ID + 23);
    int DAS_MD_MediaUserDisconnectedAckConfirmMsg = (DAS_MD_MIN_MESSAGE_ID + 24);
    
    /**
     * Ceiling of DAS_MD; the group stops at offset 24, so 18025 up to 18499 are free for new
     * triples.
     */
    int DAS_MD_MAX_MESSAGE_ID = 18500;
	
	/**
	 * MU_UAS base; its members run from 21001 to 21123.
	 */
	int MU_UAS_MIN_MESSAGE_ID = 21000;
	
	int MU_UAS_MediaUserRegisterMsg = (MU_UAS_MIN_MESSAGE_ID + 1);
	int MU_UAS_MediaUserRegisterAckMsg = (MU_UAS_MIN_MESSAGE_ID + 2);
	int MU_UAS_MediaUserRegisterAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 3);
	
	int MU_UAS_MediaUserDeregisterMsg = (MU_UAS_MIN_MESSAGE_ID + 4);
	int MU_UAS_MediaUserDeregisterAckMsg = (MU_UAS_MIN_MESSAGE_ID + 5);
	int MU_UAS_MediaUserDeregisterAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 6);
	
	int MU_UAS_MediaUserReregisterMsg = (MU_UAS_MIN_MESSAGE_ID + 7);
	int MU_UAS_MediaUserReregisterAckMsg = (MU_UAS_MIN_MESSAGE_ID + 8);
	int MU_UAS_MediaUserReregisterAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 9);

    int MU_UAS_CreateMediaMsg = (MU_UAS_MIN_MESSAGE_ID + 10);
    int MU_UAS_CreateMediaAckMsg = (MU_UAS_MIN_MESSAGE_ID + 11);
    int MU_UAS_CreateMediaAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 12);
    
    int MU_UAS_ReleaseMediaMsg = (MU_UAS_MIN_MESSAGE_ID + 13);
    int MU_UAS_ReleaseMediaAckMsg = (MU_UAS_MIN_MESSAGE_ID + 14);
    int MU_UAS_ReleaseMediaAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 15);
    
    int MU_UAS_SuspendMediaMsg = (MU_UAS_MIN_MESSAGE_ID + 16);
    int MU_UAS_SuspendMediaAckMsg = (MU_UAS_MIN_MESSAGE_ID + 17);
    int MU_UAS_SuspendMediaAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 18);
    
    int MU_UAS_ResumeMediaMsg = (MU_UAS_MIN_MESSAGE_ID + 19);
    int MU_UAS_ResumeMediaAckMsg = (MU_UAS_MIN_MESSAGE_ID + 20);
    int MU_UAS_ResumeMediaAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 21);
    
    int MU_UAS_OperateMediaDeviceMsg = (MU_UAS_MIN_MESSAGE_ID + 22);
    int MU_UAS_OperateMediaDeviceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 23);
    int MU_UAS_OperateMediaDeviceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 24);
    
    /**
     * Offsets jump from 24 to 28 here, so no code in this group equals 21025, 21026 or 21027.
     */
    int MU_UAS_SearchMediaDeviceMsg = (MU_UAS_MIN_MESSAGE_ID + 28);
    int MU_UAS_SearchMediaDeviceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 29);
    int MU_UAS_SearchMediaDeviceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 30);

    /**
     * A second jump, from 30 to 34, leaves 21031 to 21033 unassigned; from this triple on the
     * offsets continue without gaps up to 123.
     */
    int MU_UAS_AddFavoriteMediaDeviceMsg = (MU_UAS_MIN_MESSAGE_ID + 34);
    int MU_UAS_AddFavoriteMediaDeviceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 35);
    int MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 36);
    
    int MU_UAS_RemoveFavoriteMediaDeviceMsg = (MU_UAS_MIN_MESSAGE_ID + 37);
    int MU_UAS_RemoveFavoriteMediaDeviceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 38);
    int MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 39);
    
    /**
     * MU_UAS HeartBeat is 21000 + 40 = 21040, while MD_DAS HeartBeat is 18513, so the two
     * heartbeat codes are told apart by their range.
     */
    int MU_UAS_HeartBeatMsg = (MU_UAS_MIN_MESSAGE_ID + 40);
    int MU_UAS_HeartBeatAckMsg = (MU_UAS_MIN_MESSAGE_ID + 41);
    int MU_UAS_HeartBeatAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 42);
    
    int MU_UAS_MediaUserConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 43);
    int MU_UAS_MediaUserConfirmAckMsg = (MU_UAS_MIN_MESSAGE_ID + 44);
    int MU_UAS_MediaUserConfirmAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 45);
    
    int MU_UAS_MediaDeviceConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 46);
    int MU_UAS_MediaDeviceConfirmAckMsg = (MU_UAS_MIN_MESSAGE_ID + 47);
    int MU_UAS_MediaDeviceConfirmAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 48);
    
    int MU_UAS_AddMediaUserToSystemMsg = (MU_UAS_MIN_MESSAGE_ID + 49);
    int MU_UAS_AddMediaUserToSystemAckMsg = (MU_UAS_MIN_MESSAGE_ID + 50);
    int MU_UAS_AddMediaUserToSystemAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 51);
    
    int MU_UAS_RemoveMediaUserFromSystemMsg = (MU_UAS_MIN_MESSAGE_ID + 52);
    int MU_UAS_RemoveMediaUserFromSystemAckMsg = (MU_UAS_MIN_MESSAGE_ID + 53);
    int MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 54);
    
    int MU_UAS_AddMediaDeviceToSystemMsg = (MU_UAS_MIN_MESSAGE_ID + 55);
    int MU_UAS_AddMediaDeviceToSystemAckMsg = (MU_UAS_MIN_MESSAGE_ID + 56);
    int MU_UAS_AddMediaDeviceToSystemAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 57);
    
    int MU_UAS_RemoveMediaDeviceFromSystemMsg = (MU_UAS_MIN_MESSAGE_ID + 58);
    int MU_UAS_RemoveMediaDeviceFromSystemAckMsg = (MU_UAS_MIN_MESSAGE_ID + 59);
    int MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 60);
    
	int MU_UAS_AddMediaDeviceToMediaUserMsg = (MU_UAS_MIN_MESSAGE_ID + 61);
	int MU_UAS_AddMediaDeviceToMediaUserAckMsg = (MU_UAS_MIN_MESSAGE_ID + 62);
	int MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 63);
	
	int MU_UAS_RemoveMediaDeviceFromMediaUserMsg = (MU_UAS_MIN_MESSAGE_ID + 64);
	int MU_UAS_RemoveMediaDeviceFromMediaUserAckMsg = (MU_UAS_MIN_MESSAGE_ID + 65);
	int MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 66);
	
	int MU_UAS_AddMediaUserToMediaDeviceMsg = (MU_UAS_MIN_MESSAGE_ID + 67);
    int MU_UAS_AddMediaUserToMediaDeviceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 68);
    int MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 69);
    
    int MU_UAS_RemoveMediaUserFromMediaDeviceMsg = (MU_UAS_MIN_MESSAGE_ID + 70);
    int MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 71);
    int MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 72);
    
    int MU_UAS_UpdateMediaUserToSystemMsg = (MU_UAS_MIN_MESSAGE_ID + 73);
    int MU_UAS_UpdateMediaUserToSystemAckMsg = (MU_UAS_MIN_MESSAGE_ID + 74);
    int MU_UAS_UpdateMediaUserToSystemAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 75);
    
	int MU_UAS_UpdateMediaDeviceToSystemMsg = (MU_UAS_MIN_MESSAGE_ID + 76);
	int MU_UAS_UpdateMediaDeviceToSystemAckMsg = (MU_UAS_MIN_MESSAGE_ID + 77);
	int MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 78);
	
	int MU_UAS_UpdateMediaUserMediaDeviceMsg = (MU_UAS_MIN_MESSAGE_ID + 79);
    int MU_UAS_UpdateMediaUserMediaDeviceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 80);
    int MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 81);
    
    int MU_UAS_UpdateMediaDeviceMediaUserMsg = (MU_UAS_MIN_MESSAGE_ID + 82);
    int MU_UAS_UpdateMediaDeviceMediaUserAckMsg = (MU_UAS_MIN_MESSAGE_ID + 83);
    int MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 84);
    
    int MU_UAS_MediaUserFeedBackMsg = (MU_UAS_MIN_MESSAGE_ID + 85);
    int MU_UAS_MediaUserFeedBackAckMsg = (MU_UAS_MIN_MESSAGE_ID + 86);
    int MU_UAS_MediaUserFeedBackAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 87);
    
    int MU_UAS_MessageBoxMessageMsg = (MU_UAS_MIN_MESSAGE_ID + 88);
    int MU_UAS_MessageBoxMessageAckMsg = (MU_UAS_MIN_MESSAGE_ID + 89);
    int MU_UAS_MessageBoxMessageAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 90);
    
	int MU_UAS_MediaUserPasswordMsg = (MU_UAS_MIN_MESSAGE_ID + 91);
	int MU_UAS_MediaUserPasswordAckMsg = (MU_UAS_MIN_MESSAGE_ID + 92);
	int MU_UAS_MediaUserPasswordAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 93);
	
	int MU_UAS_StorageServiceCheckMsg = (MU_UAS_MIN_MESSAGE_ID + 94);
    int MU_UAS_StorageServiceCheckAckMsg = (MU_UAS_MIN_MESSAGE_ID + 95);
    int MU_UAS_StorageServiceCheckAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 96);
    
    int MU_UAS_AddStorageServiceMsg = (MU_UAS_MIN_MESSAGE_ID + 97);
    int MU_UAS_AddStorageServiceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 98);
    int MU_UAS_AddStorageServiceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 99);
    
    int MU_UAS_RemoveStorageServiceMsg = (MU_UAS_MIN_MESSAGE_ID + 100);
    int MU_UAS_RemoveStorageServiceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 101);
    int MU_UAS_RemoveStorageServiceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 102);
    
    int MU_UAS_UpdateStorageServiceMsg = (MU_UAS_MIN_MESSAGE_ID + 103);
    int MU_UAS_UpdateStorageServiceAckMsg = (MU_UAS_MIN_MESSAGE_ID + 104);
    int MU_UAS_UpdateStorageServiceAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 105);
    
	int MU_UAS_MediaFileListMsg = (MU_UAS_MIN_MESSAGE_ID + 106);
	int MU_UAS_MediaFileListAckMsg = (MU_UAS_MIN_MESSAGE_ID + 107);
	int MU_UAS_MediaFileListAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 108);
	
	int MU_UAS_MediaFilePlayMsg = (MU_UAS_MIN_MESSAGE_ID + 109);
	int MU_UAS_MediaFilePlayAckMsg = (MU_UAS_MIN_MESSAGE_ID + 110);
	int MU_UAS_MediaFilePlayAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 111);
	
	int MU_UAS_MediaFileReleaseMsg = (MU_UAS_MIN_MESSAGE_ID + 112);
	int MU_UAS_MediaFileReleaseAckMsg = (MU_UAS_MIN_MESSAGE_ID + 113);
	int MU_UAS_MediaFileReleaseAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 114);
	
	int MU_UAS_MediaUserSuspendMsg = (MU_UAS_MIN_MESSAGE_ID + 115);
    int MU_UAS_MediaUserSuspendAckMsg = (MU_UAS_MIN_MESSAGE_ID + 116);
    int MU_UAS_MediaUserSuspendAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 117);
    
    int MU_UAS_MediaUserResumeMsg = (MU_UAS_MIN_MESSAGE_ID + 118);
    int MU_UAS_MediaUserResumeAckMsg = (MU_UAS_MIN_MESSAGE_ID + 119);
    int MU_UAS_MediaUserResumeAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 120);
    
	/**
	 * Last MU_UAS triple; its AckConfirm, 21123, is the highest code in the group.
	 */
	int MU_UAS_MediaFileOperateMsg = (MU_UAS_MIN_MESSAGE_ID + 121);
	int MU_UAS_MediaFileOperateAckMsg = (MU_UAS_MIN_MESSAGE_ID + 122);
	int MU_UAS_MediaFileOperateAckConfirmMsg = (MU_UAS_MIN_MESSAGE_ID + 123);
	
	/**
	 * MU_UAS ceiling, equal to UAS_MU_MIN, so the two ranges touch at 21500 without any message
	 * taking that value.
	 */
	int MU_UAS_MAX_MESSAGE_ID = 21500;
	
	/**
	 * UAS_MU base; the codes used span 21501 to 21545, but the triples are not declared in offset
	 * order.
	 */
	int UAS_MU_MIN_MESSAGE_ID = 21500;
	
    int UAS_MU_MediaDeviceUpdateMsg = (UAS_MU_MIN_MESSAGE_ID + 1);
    int UAS_MU_MediaDeviceUpdateAckMsg = (UAS_MU_MIN_MESSAGE_ID + 2);
    int UAS_MU_MediaDeviceUpdateAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 3);
    
    int UAS_MU_MediaDeviceStateMsg = (UAS_MU_MIN_MESSAGE_ID + 4);
    int UAS_MU_MediaDeviceStateAckMsg = (UAS_MU_MIN_MESSAGE_ID + 5);
    int UAS_MU_MediaDeviceStateAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 6);
    
    int UAS_MU_MediaDeviceUploadMsg = (UAS_MU_MIN_MESSAGE_ID + 7);
    int UAS_MU_MediaDeviceUploadAckMsg = (UAS_MU_MIN_MESSAGE_ID + 8);
    int UAS_MU_MediaDeviceUploadAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 9);
    
    int UAS_MU_MediaDeviceRemoveMsg = (UAS_MU_MIN_MESSAGE_ID + 10);
    int UAS_MU_MediaDeviceRemoveAckMsg = (UAS_MU_MIN_MESSAGE_ID + 11);
    int UAS_MU_MediaDeviceRemoveAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 12);
    
	int UAS_MU_MediaUserRemoveMsg = (UAS_MU_MIN_MESSAGE_ID + 13);
	int UAS_MU_MediaUserRemoveAckMsg = (UAS_MU_MIN_MESSAGE_ID + 14);
	int UAS_MU_MediaUserRemoveAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 15);
	
	int UAS_MU_MediaUserRegisterRequestMsg = (UAS_MU_MIN_MESSAGE_ID + 16);
    int UAS_MU_MediaUserRegisterRequestAckMsg = (UAS_MU_MIN_MESSAGE_ID + 17);
    int UAS_MU_MediaUserRegisterRequestAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 18);
    
	int UAS_MU_MediaUserDeregisterMsg = (UAS_MU_MIN_MESSAGE_ID + 19);
	int UAS_MU_MediaUserDeregisterAckMsg = (UAS_MU_MIN_MESSAGE_ID + 20);
	int UAS_MU_MediaUserDeregisterAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 21);
    
    /**
     * This triple starts at offset 28, after Deregister ends at 21; offsets 22 to 27 belong to the
     * two Upload triples declared at the bottom of this group.
     */
    int UAS_MU_ReleaseMediaMsg = (UAS_MU_MIN_MESSAGE_ID + 28);
    int UAS_MU_ReleaseMediaAckMsg = (UAS_MU_MIN_MESSAGE_ID + 29);
    int UAS_MU_ReleaseMediaAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 30);
    
    int UAS_MU_MessageBoxMessageMsg = (UAS_MU_MIN_MESSAGE_ID + 31);
    int UAS_MU_MessageBoxMessageAckMsg = (UAS_MU_MIN_MESSAGE_ID + 32);
    int UAS_MU_MessageBoxMessageAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 33);
    
	int UAS_MU_StorageServiceReportMsg = (UAS_MU_MIN_MESSAGE_ID + 34);
	int UAS_MU_StorageServiceReportAckMsg = (UAS_MU_MIN_MESSAGE_ID + 35);
	int UAS_MU_StorageServiceReportAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 36);
	
	int UAS_MU_StorageServiceExpireMsg = (UAS_MU_MIN_MESSAGE_ID + 37);
    int UAS_MU_StorageServiceExpireAckMsg = (UAS_MU_MIN_MESSAGE_ID + 38);
    int UAS_MU_StorageServiceExpireAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 39);
    
    int UAS_MU_MediaDeviceActivityMsg = (UAS_MU_MIN_MESSAGE_ID + 40);
    int UAS_MU_MediaDeviceActivityAckMsg = (UAS_MU_MIN_MESSAGE_ID + 41);
    int UAS_MU_MediaDeviceActivityAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 42);
    
	/**
	 * Offsets 43 to 45 (21543 to 21545) are the highest in UAS_MU, even though two more triples
	 * follow them in the source.
	 */
	int UAS_MU_StorageEventReportMsg = (UAS_MU_MIN_MESSAGE_ID + 43);
	int UAS_MU_StorageEventReportAckMsg = (UAS_MU_MIN_MESSAGE_ID + 44);
	int UAS_MU_StorageEventReportAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 45);
	
    /**
     * Declared last but numbered 22 to 24 (21522 to 21524), filling the space between Deregister
     * and ReleaseMedia; to check a new offset for collisions, scan the whole group, not just its
     * tail.
     */
    int UAS_MU_UploadMediaUserMediaDeviceMsg = (UAS_MU_MIN_MESSAGE_ID + 22);
    int UAS_MU_UploadMediaUserMediaDeviceAckMsg = (UAS_MU_MIN_MESSAGE_ID + 23);
    int UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 24);
    
    int UAS_MU_UploadMediaDeviceMediaUserMsg = (UAS_MU_MIN_MESSAGE_ID + 25);
    int UAS_MU_UploadMediaDeviceMediaUserAckMsg = (UAS_MU_MIN_MESSAGE_ID + 26);
    int UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg = (UAS_MU_MIN_MESSAGE_ID + 27);
    
    /**
     * UAS_MU ceiling; no code here takes a value from 21546 up to 22000.
     */
    int UAS_MU_MAX_MESSAGE_ID = 22000;
	
	/**
	 * Unlike the ranged groups, the SAP and later codes are literal numbers with no MIN constant,
	 * and they come as request and Ack pairs with no AckConfirm.
	 */
	int MU_SAP_MediaUserAgentAddressMsg = 25001;
	int MU_SAP_MediaUserAgentAddressAckMsg = 25002;
    
    /**
     * The MD_SAP pair at 24001 and 24002 is declared after MU_SAP but numbered below it.
     */
    int MD_SAP_MediaDeviceAgentAddressMsg = 24001;
    int MD_SAP_MediaDeviceAgentAddressAckMsg = 24002;
	
	/**
	 * APP_CAM codes alternate: the odd values 30001 to 30007 are requests, and each following even
	 * value is its Ack.
	 */
	int APP_CAM_SetCurrentLocationMsg = 30001;
	int APP_CAM_SetCurrentLocationAckMsg = 30002;
    int APP_CAM_SetOutputImageHVFlipMsg = 30003;
	int APP_CAM_SetOutputImageHVFlipAckMsg = 30004;
	int APP_CAM_SetDeviceAccessIdentityMsg = 30005;
	int APP_CAM_SetDeviceAccessIdentityAckMsg = 30006;
    int APP_CAM_GetDeviceAccessIdentityMsg = 30007;
    int APP_CAM_GetDeviceAccessIdentityAckMsg = 30008;
	
	/**
	 * ASL_CMD pairs use an odd REQ code and an even ACK code, with ACK = REQ + 1; the GET pairs
	 * fill 50001 to 50014.
	 */
	int ASL_CMD_GET_CURWIFI_REQ = 50001;
	int ASL_CMD_GET_CURWIFI_ACK = 50002;
	int ASL_CMD_GET_DEVINFO_REQ = 50003;
	int ASL_CMD_GET_DEVINFO_ACK = 50004;
	int ASL_CMD_GET_IMGFLIP_REQ = 50005;
	int ASL_CMD_GET_IMGFLIP_ACK = 50006;
	int ASL_CMD_GET_SYSTIME_REQ = 50007;
	int ASL_CMD_GET_SYSTIME_ACK = 50008;
    int ASL_CMD_GET_OSDTIME_REQ = 50009;
    int ASL_CMD_GET_OSDTIME_ACK = 50010;
	int ASL_CMD_GET_SYSNAME_REQ = 50011;
	int ASL_CMD_GET_SYSNAME_ACK = 50012;
	int ASL_CMD_GET_OSDNAME_REQ = 50013;
	int ASL_CMD_GET_OSDNAME_ACK = 50014;
	/**
	 * The SCNWIFI pair at 50015 and 50016 sits between the GET and SET blocks.
	 */
	int ASL_CMD_REQ_SCNWIFI_REQ = 50015;
	int ASL_CMD_REQ_SCNWIFI_ACK = 50016;
	/**
	 * SET pairs take 50017 to 50030 in the same order as the GET pairs, so each SET code is its
	 * GET counterpart plus 16; for example, CURWIFI goes from 50001 to 50017.
	 */
	int ASL_CMD_SET_CURWIFI_REQ = 50017;
	int ASL_CMD_SET_CURWIFI_ACK = 50018;
	int ASL_CMD_SET_DEVINFO_REQ = 50019;
	int ASL_CMD_SET_DEVINFO_ACK = 50020;
	int ASL_CMD_SET_IMGFLIP_REQ = 50021;
	int ASL_CMD_SET_IMGFLIP_ACK = 50022;
	int ASL_CMD_SET_SYSTIME_REQ = 50023;
	int ASL_CMD_SET_SYSTIME_ACK = 50024;
    int ASL_CMD_SET_OSDTIME_REQ = 50025;
    int ASL_CMD_SET_OSDTIME_ACK = 50026;
	int ASL_CMD_SET_SYSNAME_REQ = 50027;
	int ASL_CMD_SET_SYSNAME_ACK = 50028;
	int ASL_CMD_SET_OSDNAME_REQ = 50029;
	int ASL_CMD_SET_OSDNAME_ACK = 50030;
    /**
     * The SREBOOT pair closes the list at 50031 and 50032, the highest codes in this interface.
     */
    int ASL_CMD_REQ_SREBOOT_REQ = 50031;
    int ASL_CMD_REQ_SREBOOT_ACK = 50032;
}
