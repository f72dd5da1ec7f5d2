/*
 * String constants naming each page of the app, mostly in Chinese, grouped loosely by feature:
 * ranking, food, home tabs, messages, running, search, VIP and wallet, onboarding guide steps, and
 * friend and total rankings. Each value is display text rather than a code, so changing one
 * changes the string every reader of that field gets, while renaming a field leaves it alone. Some
 * fields hold exactly the same text as others, so any code that compares by value sees them as one
 * page; check existing values before adding an entry.
 */
package com.lormevio.sports.fitness.data.constant;

/**
 * all page names
 */
public class PageNames {
    /**
     * The ranking tab; rankingShare below and the friend and total ranking groups at the end are
     * separate strings.
     */
    public static final String rankingTab = "排行榜签页";
    public static final String registerAvatarGender = "注册选择头像和性别";

    /**
     * Food pages: search, detail and list for single foods, then adding and viewing the three
     * meals.
     */
    public static final String foodSearch = "饮食食物搜索";
    public static final String foodDetail = "饮食食物详情";
    public static final String foodList = "饮食食物列表";
    public static final String addMeal = "添加三餐";
    public static final String mealDetail = "三餐详情";


    public static final String selectGender = "选择性别";
    public static final String rankingShare = "排行榜分享页";

    /**
     * Home screen tabs. homeDiscover and homeDiscoverTab further down hold different text, one
     * ending 发现页 and one 发现标签页, so they are two distinct values.
     */
    public static final String homeMine = "首页我的页";
    public static final String homeDiscover = "首页发现页";
    public static final String homeMoments = "首页动态页";
    public static final String homeFollow = "首页关注页";
    public static final String homeForum = "首页讨论页";
    public static final String homeFood = "首页饮食页";// 首页饮食
    public static final String courseList = "课程列表页";
    public static final String courseDetail = "课程详情页";
    public static final String plan = "方案页";
    public static final String editPlan = "修改方案页";
    public static final String dataCenter = "数据中心页";
    public static final String trainingRecord = "训练记录页";
    public static final String settings = "设置页";
    public static final String pushSettings = "推送设置页";
    public static final String aboutUs = "关于我们页";
    public static final String personalCenter = "个人中心页";
    public static final String editNickname = "修改昵称页";
    /**
     * splashAd, splash and splashVideo are three distinct strings for the splash screen variants.
     */
    public static final String splashAd = "闪屏页广告";
    public static final String articleComment = "文章评论页";

    /**
     * Message center tabs all start with the prefix 消息中心- followed by the tab; messageCenter
     * further down is the bare center page without a hyphen.
     */
    public static final String messageInteract = "消息中心-互动页";
    public static final String messageSystem = "消息中心-系统页";
    public static final String messageFollow = "消息中心-关注页";
    public static final String messageLike = "消息中心-点赞页";
    public static final String messageComment = "消息中心-评论页";

    public static final String userHome = "用户主页";
    public static final String shareToTryPublish = "分享到Try-发布页";
    public static final String stickers = "贴纸页面";
    public static final String noteEdit = "心得添加/编辑页";
    /**
     * Same text as noteTabAlt, so the two are equal by value.
     */
    public static final String noteTab = "心得标签页";
    public static final String discoverNoteList = "发现-心得列表页";
    public static final String myNoteList = "我的心得列表页";
    public static final String achievementList = "成就列表页";
    public static final String likeList = "点赞列表页";

    /**
     * Running pages; runLockScreen further down also belongs to running but is kept apart from
     * this group.
     */
    public static final String running = "跑步中页面";//跑步
    public static final String runMain = "跑步主页";//跑步
    public static final String runStart = "跑步开始页";//跑步
    public static final String runFinish = "跑步完成页";//跑步
    public static final String runMomentShare = "跑步动态分享页";//跑步
    public static final String runMomentEdit = "跑步动态编辑页";//跑步
    public static final String runMomentDetail = "跑步动态详情页";//跑步
    public static final String runRecordDetail = "跑步记录详情页";//跑步

    /**
     * searchUser and searchNote share the 全局搜索- prefix with searchMoment, searchCourse and
     * searchAnswer further down; search itself is the plain search page.
     */
    public static final String search = "搜索页";//搜索
    public static final String searchUser = "全局搜索-用户";//搜索
    public static final String searchNote = "全局搜索-心得";//搜索
    public static final String nicknameDuplicate = "昵称重复页";

    public static final String bindPhone = "绑定手机号页";
    public static final String bindAccount = "绑定账号页";
    public static final String editAvatar = "修改头像页";
    public static final String changePassword = "修改密码页";
    public static final String timer = "计时器页";
    public static final String trainingFeedback = "训练反馈页";
    public static final String trainingShare = "训练分享页";
    public static final String myAchievements = "我的成就页";
    public static final String photoPreview = "照片预览页";
    public static final String bgMusicControl = "背景音乐和声音控制页";
    public static final String downloadMusic = "下载音乐页";
    /**
     * Same text as feedbackAlt, so the two are equal by value.
     */
    public static final String feedback = "意见反馈";
    public static final String bodyShare = "身材分享页";
    /**
     * Same text as myMomentsAlt, so the two are equal by value.
     */
    public static final String myMoments = "我的动态页";
    public static final String momentDetail = "动态详情页";
    public static final String imageZoom = "图片放大页";
    /**
     * Same text as momentShare, so the two are equal by value.
     */
    public static final String momentShareAlt = "动态分享页";
    public static final String momentPublish = "动态发布页";
    public static final String momentAlbum = "动态相册页";
    public static final String webLink = "Web链接页";
    public static final String signatureEdit = "签名修改页面";
    public static final String myFans = "我的粉丝页";
    public static final String myFollows = "我的关注页";
    public static final String imageCrop = "图片裁剪页";
    public static final String noteDetail = "心得详情页";
    public static final String splash = "闪屏页";
    public static final String userAnswerList = "用户回答列表";
    public static final String userArticleList = "用户文章列表";
    public static final String userAlbumList = "用户相册列表";
    public static final String favoriteAnswer = "收藏-回答";
    public static final String favoriteArticle = "收藏-文章";
    public static final String favoriteTopic = "收藏-话题";
    public static final String runLockScreen = "跑步锁屏页面";
    public static final String editAnswer = "编辑回答页";
    public static final String feedbackAlt = "意见反馈";
    public static final String bodyDataEdit = "身体数据编辑页";


    /**
     * VIP pages: vipPayment, vipPurchase and vipCenter are three distinct strings, and vipBenefits
     * further down adds a fourth.
     */
    public static final String premiumCourse = "精品课程页";
    public static final String vipPayment = "会员支付页面";
    public static final String vipPurchase = "会员购买页";
    public static final String vipCenter = "会员中心页";
    public static final String exclusiveCourseDetail = "专属课程详情页";
    public static final String publishMomentLocation = "发布动态定位页";
    public static final String receivedGifts = "收到礼物页";
    public static final String giftDetails = "礼物明细页";
    public static final String accountTb = "账户Tb页";
    public static final String accountCash = "账户现金页";
    public static final String checkIn = "签到页";
    public static final String myWallet = "我的钱包页";
    public static final String reportUser = "举报用户页";
    public static final String visitHistory = "访问记录页";
    public static final String messageCenter = "消息中心页";
    public static final String privateMessageDetail = "私信详情";
    public static final String searchMoment = "全局搜索-动态";
    public static final String searchCourse = "全局搜索-课程";
    public static final String searchAnswer = "全局搜索-回答";
    public static final String antiExitSettings = "防退出设置页";
    /**
     * Most guide steps in this run lack the trailing 页: guideSportRelated differs from guideSport
     * only by it, as does guideFitnessNeedAlt from guideFitnessNeed, so each pair is two distinct
     * values.
     */
    public static final String guideBasicInfo = "引导-基本信息页";
    public static final String guideBodyType = "引导-体型体能";
    public static final String guideSportRelated = "引导-运动相关";
    public static final String guideFitnessNeedAlt = "引导-健身需求";
    public static final String guideShapeNeed = "引导-塑形需求";
    public static final String guideHabitInjury = "引导-恶习&伤病";
    public static final String momentShare = "动态分享页";
    public static final String quickPassTraining = "快速通过训练页";
    public static final String receiveGift = "领取礼物页";
    public static final String allTopics = "全部话题页";
    public static final String allAnswers = "全部回答页";
    /**
     * Team pages: sport team and user team details, inviting, finding, searching and matching
     * teammates, and team-request moments.
     */
    public static final String sportTeamDetail = "运动小分队详情页";
    public static final String userTeamDetail = "用户组队详情页";
    public static final String inviteTeam = "邀请组队页";
    public static final String findTeammate = "寻找队友";
    public static final String searchTeammate = "搜索队友页";
    public static final String matchTeammate = "匹配队友页";
    public static final String teamRequestMoment = "求组动态页";
    public static final String noteTabAlt = "心得标签页";
    public static final String myMomentsAlt = "我的动态页";
    public static final String exclusiveTrainingCustom = "专属训练定制";
    public static final String userMomentList = "用户动态列表";
    public static final String splashVideo = "闪屏视频页";
    public static final String vipBenefits = "会员权益页";

    // 登录 注册 忘记密码
    public static final String login = "登录页";
    public static final String registerPhone = "注册获取手机号页";
    public static final String register = "注册页";
    public static final String forgotPassword = "忘记密码页";

    // 引导
    public static final String guideGenderAge = "引导-性别年龄页";
    /**
     * Second set of guide steps, each value ending in 页; guideGenderAge just above belongs to the
     * same set.
     */
    public static final String guideHeightWeight = "引导-身高体重页";
    public static final String guideSport = "引导-运动相关页";
    public static final String guideFitnessNeed = "引导-健身需求页";
    public static final String guideDetailFitnessNeed = "引导-细节健身需求页";
    public static final String guideInjury = "引导-伤病情况页";

    // 方案
    public static final String planOverview = "方案概述页";

    // 首页
    public static final String homeTraining = "首页训练页";
    /**
     * Home tabs again; homeDiscoverTab is distinct from homeDiscover above, and normalTrainingTab
     * and exclusiveTrainingTab are the two training tabs.
     */
    public static final String homeCourseTab = "首页课程标签页";
    public static final String normalTrainingTab = "普通训练标签页";
    public static final String exclusiveTrainingTab = "专属训练标签页";
    public static final String homeDiscoverTab = "首页发现标签页";
    public static final String recommendTab = "推荐标签页";

    // 好友榜
    public static final String friendRankRun = "好友榜跑步";
    /**
     * Friend ranking per sport; the run, sport and fitness split matches the three kinds in
     * SportType.
     */
    public static final String friendRankSport = "好友榜运动";
    public static final String friendRankFitness = "好友榜健身";

    // 总榜
    public static final String totalRankRun = "总榜跑步";
    /**
     * Total ranking counterparts of the friend ranking fields, in the same run, sport, fitness
     * order.
     */
    public static final String totalRankSport = "总榜运动";
    public static final String totalRankFitness = "总榜健身";
}
