/*
 * Holds the server's API addresses as static strings that all start from baseUrl. baseUrl comes
 * from the system property "telveno.api.baseUrl", with a built-in fallback. Each final constant is
 * joined once when the class is initialised, so giving baseUrl a new value later changes only code
 * that reads baseUrl directly, such as the about page. Entries that end in "/" are prefixes:
 * callers add a path segment, as the friend search does with the typed name. The rest are complete
 * endpoints. Some names point to the same path as another entry.
 */
package cn.telveno.doctor.api;

/**
 * 接口定义
 */
public class ApiUrls
{
    //父级接口地址
    public static String baseUrl = System.getProperty("telveno.api.baseUrl", "https://api.medical-app.example:8085/app_api/");
    /**
     * A mutable process-wide static int that starts at zero. No code shown here reads or changes
     * it.
     */
    public static int counter = 0;
    //----------------------------------------公用接口-------------------------------------------//
    //版本更新
    public static final String versionUrl 						= baseUrl + "version";
    //医生用户登录
    public static final String loginUrl							= baseUrl + "doctor/login";
    //医生用户切换
    public static final String openIdUrl						= baseUrl + "doctor/openId";
    //自动登录
    public static final String autoLoginUrl						= baseUrl + "comm/autoLogin";
    //重置密码
    public static final String resetPwdUrl						= baseUrl + "comm/resetPwd";
    //医生注册
    public static final String registerUrl						= baseUrl + "doctor/register";
    //检查手机号码并发送验证码
    public static final String checkAndSendCodeUrl 				= baseUrl + "doctor/checkAndSendCode";
    //发送短信验证码
    public static final String sendCodeUrl 						= baseUrl + "auth/sendCode";
    //获取个人信息
    public static final String perInfoUrl						= baseUrl + "doctor/perInfo";
    //获取省份信息
    public static final String provinceUrl						= baseUrl + "data/province";

    /*
     * 获取职称信息
     */
    public static final String jobTitleUrl						= baseUrl + "data/jobtitle";

    /*
     * 获取职务信息
     */
    public static final String positionUrl						= baseUrl + "data/position";

    //反馈意见
    public static final String feedbackAddUrl					= baseUrl + "feedback/add";
    //修改密码
    public static final String updatePwdUrl						= baseUrl + "comm/updatepwd";
    //退出登录
    public static final String logoutUrl						= baseUrl + "comm/logout";
    //上传图片
    public static final String uploadImgUrl						= baseUrl + "upload/uploadimg";
    //更换头像
    public static final String updatePhotoUrl					= baseUrl + "comm/updatephoto";
    //-----------------------------------------好友接口 start----------------------------------------//
    //好友分组添加
    public static final String fgroupAddUrl 					= baseUrl + "fgroup/add";
    //好友分组列表
    public static final String fgroupListUrl 					= baseUrl + "fgroup/list";
    //好友分组更新
    public static final String fgroupUpdateUrl 					= baseUrl + "fgroup/update";
    //好友分组删除
    public static final String fgroupDelUrl 					= baseUrl + "fgroup/del";
    //我的好友列表
    public static final String myFriendListUrl					= baseUrl + "my/friend/list";
    //移动好友分组
    public static final String myFriendMoveUrl					= baseUrl + "my/friend/move";
    //-----------------------------------------好友接口 end----------------------------------------//
    //发布随访
    public static final String visitsUrl						= baseUrl + "visits";
    //更新随访信息
    public static final String visitsUpdateUrl					= baseUrl + "visits/update";
    //修改上门加号数
    public static final String additionalRegisterCountUrl		= baseUrl + "doctor/updateadditionalregistercount";
    //询问专家
    public static final String askDoctorUrl						= baseUrl + "doctor/askDoctor";
    //添加专家
    public static final String friendAddUrl						= baseUrl + "apply/friend/add";
    //查看准医师
    public static final String getZyzUrl						= baseUrl + "doctor/getzyz";
    //查看收治列表
    public static final String admissionUrl						= baseUrl + "admission";
    //添加收治
    public static final String admissionAddUrl					= baseUrl + "admission/add";
    //标记准医师
    public static final String updateZyzUrl						= baseUrl + "doctor/updatezyz";
    //收治通知
    public static final String admissionNotifyUrl				= baseUrl + "admission/notify/";
    //搜索
    public static final String doctorSearchUrl                  = baseUrl + "doctor/search/";
    /**
     * Used by the patient search, which adds the trimmed name after the trailing slash.
     */
    public static final String patientSearchUrl					= baseUrl + "patient/search/";
    //-------------------------------------添加好友后同意 start--------------------------------------//
    //查看好友申请列表
    public static final String friendListUrl					= baseUrl + "apply/friend/list";
    //拒绝好友申请
    public static final String friendRejectUrl					= baseUrl + "apply/friend/reject";
    //接受好友申请
    public static final String friendAcceptUrl					= baseUrl + "apply/friend/accept";
    /**
     * Joins to the same path as friendAddUrl.
     */
    public static final String friendAddAltUrl					= baseUrl + "apply/friend/add";
    /**
     * A complete doctor-scoped endpoint with no trailing slash, so nothing is added to the path.
     */
    public static final String updateOnOffUrl					= baseUrl + "doctor/updateonoff";
    //-------------------------------------添加好友后同意 end--------------------------------------//
    // 查看同行资质
    public static final String getCredentialsUrl				= baseUrl + "doctor/getcredentials";
    // 地址簿列表
    public static final String addrListUrl						= baseUrl + "addr/list";
    // 安自己在线好友列表
    public static final String friendOnlineListUrl				= baseUrl + "apply/friend/onlinelist";
    // 拒绝好友添加
    public static final String friendRejectAltUrl				= baseUrl + "/apply/friend/reject";
    /**
     * The address-book accept, reject and cancel entries each end in a slash, so the caller adds a
     * segment to the path.
     */
    public static final String addrAcceptUrl					= baseUrl + "addr/accept/";
    /**
     * Its path differs from friendRejectAltUrl's, so address-book rejection and friend rejection
     * reach separate endpoints.
     */
    public static final String addrRejectUrl					= baseUrl + "addr/reject/";
    /**
     * Like the two lines above, it is only a prefix until a segment is added.
     */
    public static final String addrCancelUrl					= baseUrl + "addr/cancel/";
    /**
     * Same prefix as medicalListUrl, without the "/list" segment.
     */
    public static final String medicalUrl						= baseUrl + "medical";
    //-------------------------------------医生用户相关 start----------------------------------------//

    //医生用户查看
    public static final String doctorUrl						= baseUrl + "doctor";
    //患者用户查看
    public static final String patientUrl						= baseUrl + "patient";
    //病历详细资料初始化接口(不包含HIS数据)
    public static String mimageGetUrlUrl 						= baseUrl + "mimage/geturl";
    //删除该患者关联的全部私有原始图片
    public static final String mimageDelUrl						= baseUrl + "mimage/del";
    //-------------------------------------医生用户相关 end----------------------------------------//

    //-------------------------------------患者用户相关 start----------------------------------------//
    //查看好友详情
    public static final String patientAltUrl					= baseUrl + "patient";
    //查看该患者发起的所有病历列表
    public static final String medicalListUrl					= baseUrl + "medical/list";
    //-------------------------------------患者用户相关 end----------------------------------------//

    //-------------------------------------转诊详情相关 start----------------------------------------//
    //添加转诊
    public static final String referralAddUrl					= baseUrl + "referral/add";
    //查看转诊列表(转给我)
    public static final String referralListToMeUrl				= baseUrl + "referral/listtome";
    //查看转诊列表(我发起的)
    public static final String referralMyListUrl				= baseUrl + "referral/mylist";
    //接受转诊
    public static final String referralDAcceptUrl				= baseUrl + "referral/d/accept";
    //拒绝转诊
    public static final String referralDRejectUrl				= baseUrl + "referral/d/reject";
    //获取科室信息
    public static final String getDepartmentUrl					= baseUrl + "doctor/getdepartment";
    //-------------------------------------转诊详情相关 end----------------------------------------//

    public static final String pushAddUrl						= baseUrl + "push/add";
    //获取用户信息
    public static final String getUserUrl						= baseUrl + "comm/getuser";
    //获取科室信息
    public static final String getDepartmentAltUrl				= baseUrl + "doctor/getdepartment";
    //删除收治信息
    public static final String admissionDelUrl					= baseUrl + "admission/del/";

    // ---------------------------------------协作小组 start--------------------------------------//
    public static final String gclubCreateUrl 					= baseUrl + "gclub/create";     //创建协作小组
    /**
     * This and the other collaboration-group entries have no trailing slash, so any identifiers go
     * outside the path.
     */
    public static final String gclubListUrl 					= baseUrl + "gclub/list";       //协作小组列表
    /**
     * One endpoint serves both adding members and changing a group's members.
     */
    public static final String gclubMembersUrl					= baseUrl + "gclub/members";    //协作组成员增加  修改小组成员
    /**
     * Joined from baseUrl when the class loads, like its neighbours.
     */
    public static final String gclubGetUrl						= baseUrl + "gclub/get"; 		//查看协作小组
    /**
     * A complete endpoint; no segment is added.
     */
    public static final String gclubJoinUrl						= baseUrl + "gclub/join";       //邀请成员
    /**
     * Removal uses its own path and not a verb on gclubUpdateUrl.
     */
    public static final String gclubRemoveUrl					= baseUrl + "gclub/remove";     //删除协作小组
    /**
     * Last entry of the collaboration-group block.
     */
    public static final String gclubUpdateUrl 					= baseUrl + "gclub/update";     //修改协作小组
    // ---------------------------------------协作小组 end--------------------------------------//

    // ---------------------------------------投票接口 start--------------------------------------//
    public static final String voteCreateUrl 					= baseUrl + "vote/create";           //创建投票
    /**
     * Complete endpoint, unlike the slash-ended vote entries below it.
     */
    public static final String voteListUrl 						= baseUrl + "vote/list";             //投票列表
    /**
     * Ends in a slash, so the caller adds a segment to the path.
     */
    public static final String voteCheckUrl 					= baseUrl + "vote/check/";           //投票
    /**
     * Prefix form, like voteCheckUrl.
     */
    public static final String voteDetailsUrl 					= baseUrl + "vote/details/";         //投票详情
    /**
     * Shares the "vote/comment/" prefix with voteCommentListUrl, which adds "list/" to it.
     */
    public static final String voteCommentUrl 					= baseUrl + "vote/comment/";         //投票评论
    /**
     * Still a prefix after "list/", so one more segment follows.
     */
    public static final String voteCommentListUrl 				= baseUrl + "vote/comment/list/";    //获取对应投票的所有评论列表
    /**
     * Prefix form; a segment is added after "cate/".
     */
    public static final String voteCateUrl 						= baseUrl + "vote/cate/";            //关闭投票
    /**
     * Complete endpoint with no trailing slash.
     */
    public static final String voteMyListUrl 					= baseUrl + "vote/myvote/list"; 	 //获取我的 用户相关(创建 / 参与) 的投票列表
    /**
     * Prefix form; the segment added is the mimageId named in its comment.
     */
    public static final String voteOriginalImagesUrl 			= baseUrl + "vote/getoriginalimages/"; 	 //根据mimageId获取当前病例所关联的全部原始大图
    // ---------------------------------------投票接口 end--------------------------------------//

    public static final String newsAnticancerListUrl 			= baseUrl + "newsanticancerforefront/list"; 	 //获取前端抗癌文章列表(传入当前分页信息、文章分类、是否只获取热门)

    // ---------------------------------------接诊通知 start--------------------------------------//
    public static final String onlineConsultationListUrl 		= baseUrl + "consultation/online/list"; 	// 获取在线接诊列表（传入当前分页信息）
    /**
     * Agree and reject share the "consultation/online/" prefix with the list endpoint above.
     */
    public static final String consultationAgreeUrl 			= baseUrl + "consultation/online/agree"; 	// 同意在线接诊列表（传入接诊通知id）
    /**
     * Complete endpoint; nothing is added to the path.
     */
    public static final String consultationRejectUrl 			= baseUrl + "consultation/online/reject"; 	// 拒绝在线接诊列表（传入接诊通知id）
    /**
     * Lives under "referral/" and not "consultation/", unlike its neighbours.
     */
    public static final String referralFinishUrl 				= baseUrl + "referral/finish"; 				// 转诊通知接诊完成接口（传入接诊通知id）
    /**
     * Its text starts with a slash, so it joins to baseUrl differently from its neighbours.
     */
    public static final String consultationFinishUrl 			= baseUrl + "/consultation/online/finish";  // 在线接诊(结束转接)
    // ---------------------------------------接诊通知 end--------------------------------------//

    // ---------------------------------------MDT部分接口 start--------------------------------------//
    public static final String mdtCreateUrl 					= baseUrl + "medicalteam/create";      //创建mdt
    /**
     * The medical-team entries from here down use "medicalteam/" and are complete endpoints.
     */
    public static final String mdtMyUrl 						= baseUrl + "medicalteam/mymdt";   	   //我发起的列表
    /**
     * No trailing slash; nothing is added to the path.
     */
    public static final String mdtUpdateUrl 					= baseUrl + "medicalteam/update";      //更新mdt
    /**
     * Complete endpoint, like create and update.
     */
    public static final String mdtDeleteUrl 					= baseUrl + "medicalteam/delete";      //删除mdt
    /**
     * Submit endpoint. The list, get, notify, confirm and cancel entries below build on the same
     * "admitapplication" prefix.
     */
    public static final String admitApplicationUrl 				= baseUrl + "admitapplication"; 	   //提交转入申请表
    /**
     * Complete endpoint with no trailing slash.
     */
    public static final String admitApplicationListUrl 			= baseUrl + "admitapplication/list"; //仅获取我发起的转入申请记录列表
    /**
     * Prefix form; the caller adds the application id.
     */
    public static final String admitApplicationGetUrl 			= baseUrl + "admitapplication/get/"; //仅获取我发起的转入申请记录详情(传入转入申请id)
    /**
     * A top-level path straight under baseUrl.
     */
    public static final String callbackUrl 						= baseUrl + "callback"; 			 //保存在线咨询评价接口
    /**
     * Prefix form ending in a slash.
     */
    public static final String admitApplicationNotifyUrl 		= baseUrl + "admitapplication/notify/"; //收治通知
    /**
     * Prefix form; the application id follows the slash.
     */
    public static final String admitApplicationConfirmUrl 		= baseUrl + "admitapplication/confirm/"; //确认转入申请(传入转入申请id)
    /**
     * Prefix form, same shape as confirm.
     */
    public static final String admitApplicationCancelUrl 		= baseUrl + "admitapplication/cancel/"; //取消转入申请(传入转入申请id)
    /**
     * Complete endpoint under "medicalteam/".
     */
    public static final String mdtManageListUrl 				= baseUrl + "medicalteam/managelist";    //我负责的
    /**
     * Complete endpoint.
     */
    public static final String mdtListUrl 						= baseUrl + "medicalteam/mylist";   	 //MDT列表--我的
    /**
     * No trailing slash, even though it takes an id.
     */
    public static final String mdtGetUrl 						= baseUrl + "medicalteam/get";   	 	 //MDT详情(传入mdt的id)
    /**
     * Uses "medicalteamcomment/" and not "medicalteam/".
     */
    public static final String mdtCommentListUrl 				= baseUrl + "medicalteamcomment/list";   //mdt建议列表
    //收藏新闻
    public static final String newsCollectAddUrl 				= baseUrl + "newsanticancerforefrontcollect/add/";
    //取消收藏
    public static final String newsCollectCancelUrl 			= baseUrl + "newsanticancerforefrontcollect/cancel/";
    //收藏列表
    public static final String newsCollectListUrl 				= baseUrl + "newsanticancerforefrontcollect/list";

    /**
     * A top-level path straight under baseUrl, with no trailing slash.
     */
    public static final String mdtOrderNoticeUrl 				= baseUrl + "mdtordernotice";    	 //mdt 排队中的列表
    // ---------------------------------------MDT部分接口 end--------------------------------------//
}
