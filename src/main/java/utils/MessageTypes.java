/*
 * Holds the string codes used as event names and message types in traffic with the server. Every
 * field is public, static and not final, so any code may reassign it at runtime, and other code
 * compares these fields with equals on their current values. Many names share one value, so a
 * check by value cannot tell such names apart. EncryptedSender, for example, chooses extra payload
 * fields by these values.
 */
package utils;

public final class MessageTypes {
	/**
	 * EncryptedSender uses this value as the envelope key that stores the message type, next to
	 * the data key that holds the payload.
	 */
	public static String languageCode ="en";
	
	/**
	 * EncryptedSender emits every encrypted message under this event name.
	 */
	public static String requestType = "req";
	public static String responseType = "res";
	public static String heartbeatType = "hb";
	public static String abandonedNoRoundType = "ABNRD";

	/**
	 * EncryptedSender adds device, login and token fields plus the isReconnect flag for this
	 * value.
	 */
	public static String spType = "SP";
	public static String mpType = "MP";
	public static String lbType = "LB";
	public static String ffType = "FF";

	public static String ifrType = "IFR";
	public static String upiType = "UPI";
	/**
	 * Equal to spType, so a message sent under this name also gets the spType fields in
	 * EncryptedSender.
	 */
	public static String spAltType = "SP";
	/**
	 * EncryptedSender adds userId and accessToken for this value; reportType further down holds
	 * the same string.
	 */
	public static String fmType = "FM";
	/**
	 * EncryptedSender adds the device and login fields and the access token for this value, plus
	 * the referral code from GameConfig when that code is non-empty.
	 */
	public static String asType = "AS";
	public static String uffType = "UFF";

	public static String uunType = "UUN";
	public static String cmmType = "CMM";
	public static String aaType = "AA";
	public static String cunType = "CUN";

	public static String swtType = "SWT";
	public static String gptclType = "GPTCL";
	public static String gtiType = "GTI";

	public static String ggcType = "GGC";
	public static String jtType = "JT";
	public static String ntfType = "NTF";
	public static String ltType = "LT";
	public static String cbvType = "CBV";
	public static String sdcType = "SDC";
	public static String utsType = "UTS";
	public static String tutType = "TUT";
	public static String smcType = "SMC";
	public static String smc1Type = "SMC1";
	public static String wdType = "WD";
	public static String rtsType = "RTS";

	/**
	 * Unlike most codes this one is lowercase, and equals is case-sensitive, so it matches only
	 * this exact spelling.
	 */
	public static String sevenPairType = "sevenpair";

	public static String opType = "OP";
	public static String uaType = "UA";
	public static String paType = "PA";

	/**
	 * This code and rffType both make EncryptedSender add userId and accessToken to the payload.
	 */
	public static String rpType = "RP";
	public static String bulType = "BUL";
	public static String ubuType = "UBU";
	public static String rffType = "RFF";
	public static String rfType = "RF";

	public static String gspgdType = "GSPGD";
	public static String gfuType = "GFU";
	public static String bgfsType = "BGFS";
	public static String ftajType = "FTAJ";
	public static String aswType = "ASW";

	public static String cfdbType = "CFDB";
	public static String cfdbcType = "CFDBC";
	public static String scType = "SC";
	public static String mbbType = "MBB";

	public static String cptType = "CPT";
	/**
	 * Same string as bgfsType, so the two names cannot be told apart by value.
	 */
	public static String bgfs2Type = "BGFS";
	public static String btdType = "BTD";
	public static String gtdType = "GTD";
	public static String mjtrType = "MJTR";
	public static String cotType = "COT";
	public static String ifipType = "IFIP";

	public static String nrcType = "NRC";
	public static String nrdType = "NRD";
	public static String nntfType = "NNTF";
	public static String hallrType = "HALLR";
	public static String gacmType = "GACM";
	public static String nccType = "NCC";
	public static String cttType = "CTT";
	
	public static String abType = "AB";
	public static String eiptType = "EIPT";
	/**
	 * Mixed case, so string comparisons must match it exactly.
	 */
	public static String mmnType = "Mmn";
	public static String csnewType = "CSNEW";
	public static String ucType = "UC";
	/**
	 * EncryptedSender adds the same device, login and token fields for this value as for asType,
	 * but not the referral code. inAppPurchased and mailType hold the same string, so they get
	 * these fields too.
	 */
	public static String hpType = "HP";
	public static String pcType = "PC";
	public static String gtpType = "GTP";
	public static String buType = "BU";
	
	public static String rbType = "RB";
	public static String criType = "CRI";
	public static String prguType = "PRGU";
	public static String wlType = "WL";
	public static String pwlType = "PWL";
	/**
	 * Same string as ubuType and, further down, unblockUser.
	 */
	public static String ubu2Type = "UBU";
	public static String pfpType = "PFP";
	
	
	public static String pftcType = "PFTC";
	public static String tcodType = "TCOD";
	public static String abrType = "ABR";
	public static String gcmcType = "GCMC";
	public static String gghType = "GGCH";
	public static String gcthType = "GCTH";
	public static String dcmType = "DCM";
	
	public static String logoutType = "LOGOUT";
	public static String opsType = "OPS";
	public static String vipuType = "VIPU";
	public static String scfbType = "SCFB";
	public static String gavtType = "GAVT";
	public static String clicType = "CLIC";
	public static String lwlType = "LWL";
	public static String clcType = "CLC";
	
	public static String gmlcType = "GMLC";

	/**
	 * Same string as opsType, inAppPackList and luckyDrawType.
	 */
	public static String ops2Type = "OPS";
	public static String cbType = "CB";
	public static String gscbType = "GSCB";
	public static String scresType = "SCRES";
	public static String cnsType = "CNS";
	public static String ucoType = "UCO";
	public static String shlType = "SHL";
	public static String hlactType = "HLACT";
	public static String wlaType = "WLA";
	public static String ldcwType = "LDCW";
	public static String gmbbType = "GMBB";
	
	public static String ofcType = "OFC";
	public static String ghType = "GH";
	
	public static String jtofType = "JTOF";
	
	public static String chpType = "CHP";
	public static String olfType = "OLF";
	public static String ifrPopupType = "IFRPOPUP";
	public static String regiftType = "REGIFT";
	public static String gptlType = "GPTL";
	public static String uecType = "UEC";
	public static String uusType = "UUS";
	public static String bnrdType = "BNRD";
	public static String pwbaType = "PWBA";
	public static String rjtType = "RJT";
	public static String iuType = "IU";
	public static String rvtType = "RVT";
	public static String gvrType = "GVR";
	public static String sttspType = "STTSP";

	public static String tcbType = "TCB";
	public static String undoType = "UNDO";
	public static String atType = "AT";
	public static String sdType = "SD";
	public static String ggsType = "GGS";
	
	public static String cgsType = "CGS";
	public static String cgrType = "CGR";
	public static String spPopupType = "SPOPUP";

	public static String vaType = "VA";
	public static String cdrType = "CDR";
	public static String radsType = "RADS";

	/**
	 * Unlike the short codes, these two are longer identifiers with an underscore or mixed case,
	 * so any comparison against them must use these exact spellings.
	 */
	public static String checkWinnerMethodName = "NK__checkwinner";
	public static String returnChipsMethodName = "returnChipstoUser";
	public static String wdcType = "WDC";

	/**
	 * Most names from here reuse codes declared above. For example, sType equals cunType and
	 * tablesRequestType equals rtsType, so each pair is interchangeable in any equals check.
	 */
	public static String sType = "CUN";
	public static String tablesRequestType = "RTS";
	public static String entryChipsType = "UEC";
	public static String PENDING_COUNT_REQUEST = "OFC";
	public static String profileType = "MP";
	public static String joinTableType = "JTOF";
	public static String joinTableEvent = "JTOF";
	public static String friendTableEvent = "GTP";
	public static String friendRequestEvent = "SCFB";
	public static String sendChips = "SCFB";
	public static String openChat = "GCTH";
	public static String updateUserName = "UUN";
	public static String addBuddy = "AB";
	public static String removeBuddy = "RB";
	public static String blockUser = "BLKU";
	public static String unblockUser = "UBU";
	public static String REMOVE_PROFILE_PHOTO = "GAVT";
	public static String INVITE_RESPONSE = "HALLR";
	public static String UPDATE_FLAGS = "UUS";
	public static String FACEBOOK_RESPONSE = "FBR";
	public static String FORWARD_ID = "FWD";
	public static String inAppPackList = "OPS";
	/**
	 * Same string as hpType, so a message sent under this name also gets hpType's extra fields in
	 * EncryptedSender.
	 */
	public static String inAppPurchased = "HP";
	public static String HILOW_START = "SHL";
	public static String HILOW_CHOICE = "HLACT";
	public static String COIN_STORE = "CNS";
	public static String CHIP_STORE = "CSNEW";
	public static String OPEN_GIFT_SHOP = "GGS";
	public static String selectCardType = "SC";
	public static String DECK_CARD_DRAG = "PFP";
	public static String PILE_CARD_DRAG = "PFTC";
	public static String DISCARD_CARD = "TCOD";
	public static String discardCardEvent = "TCOD";
	public static String rejoinType = "RJN";
	public static String gameOfferType = "GOF";
	public static String offerType = "RF";
	public static String questUpdateType = "BUL";
	public static String replyType = "AB";
	public static String chatDeleteType = "BU";
	public static String chatReadType = "GTP";
	public static String chatThreadType = "GCTH";
	public static String chatListType = "GGCH";
	public static String chatMessageType = "PC";
	public static String messagesType = "CSNEW";
	public static String roomInfoType = "CNS";
	public static String roomJoinType = "SHL";
	public static String roomLeaveType = "HLACT";
	public static String noticeType = "GSCB";
	public static String alertType = "SCRES";
	public static String tableIdType = "UCO";
	public static String dlType = "GGS";
	public static String giftType = "GGC";
	public static String awardType = "GFTOK";
	public static String luckyDrawType = "OPS";
	public static String purchaseVerifyType = "GMLC";
	public static String purchaseResultType = "LWL";
	public static String purchaseFailType = "CLC";
	public static String purchaseCancelType = "CLIC";
	public static String purchaseType = "PUR";
	/**
	 * Also equal to hpType; see inAppPurchased.
	 */
	public static String mailType = "HP";
	public static String blockType = "WL";
	public static String unblockType = "PWL";
	/**
	 * Equal to fmType, so EncryptedSender adds userId and accessToken for it as well.
	 */
	public static String reportType = "FM";
	public static String inviteType = "UUN";
	/**
	 * Holds a different string from ntfType despite the similar name, so the two never match each
	 * other.
	 */
	public static String ntfType2 = "ERR";
	/**
	 * Equal to ucType, not iuType.
	 */
	public static String iuType2 = "UC";
	public static String levelType = "PRGU";
	public static String exitType = "LOGOUT";
	public static String prevTableType = "EIPT";
	public static String serverMessageType = "Mmn";
	public static String rewardType = "ABR";
	public static String messageListType = "GAVT";
	public static String friendListType = "FF";
	public static String spinType = "NCC";
	public static String specialCountType = "SPC";
	public static String leaderboardType = "LBP";
	public static String settingsType = "STG";
	public static String sessionType = "SES";
	public static String matchType = "MATCH";
	public static String updateType = "UUS";
	public static String playNoticeType = "PNT";
	public static String bonusGameType = "BNG";
	public static String turnEndType = "TEND";
	public static String freeCardsType = "FCD";
	public static String installedGamesType = "IGT";
	/**
	 * These two equal cgsType and cgrType.
	 */
	public static String gameOfferClaimType = "CGS";
	public static String gameOfferResultType = "CGR";
	/**
	 * Like every field above, this code is mutable and is compared by value.
	 */
	public static String PLAYER_SEAT = "PSEAT";
	
}
