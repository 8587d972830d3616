/*
 * Declares int constants whose values equal the numbers in their names; they are grouped by
 * feature rather than sorted by value, and no two of them share a value.
 */
package com.mirovex.statistic;

/**
 * Interface fields are implicitly public static final, so the explicit modifiers below change
 * nothing. Each is a compile-time constant, so its number is copied into calling classes when they
 * compile, and changing a value here reaches a caller only after that caller is rebuilt. Because
 * they are constant expressions, they can also serve directly as case labels in a switch.
 */
public interface StatisticCodes {
  // 球赛列表的点击code
  public static final int CODE_32 = 32;
  // 双击观看模式，开启常亮
  public static final int CODE_33 = 33;
  /*激励视频统计*/
  public static final int CODE_34 = 34;
  // 看激励视频80% 领取boost
  public static final int CODE_35 = 35;
  // 播放页面显示boost小气泡
  public static final int CODE_36 = 36; 
  // APP启动开屏图片点击
  public static final int CODE_37 = 37;
  /**
   * CODE_40 directly follows CODE_37 in value. No constant in this interface holds 38 or 39, so a
   * new constant with either value would not clash with one here.
   */
  public static final int CODE_40 = 40;
  // 个人中心跳转，直播，独播剧，APP下载点击量
  public static final int CODE_41 = 41;
  public static final int CODE_42 = 42;
  public static final int CODE_43 = 43;
  
  public static final int CODE_44 = 44;
  
  /**
   * 直播频道订阅按钮
   */
  public static final int CODE_45 = 45;

  public static final int CODE_46 = 46;
  //锁住后强制播放小视频，点击左滑锁住时的统计code
  public static final int CODE_47 = 47;
  //锁住后强制播放小视频，点击向左返回时的统计code
  public static final int CODE_48 = 48;
  //小说音频详情页统计
  public static final int CODE_49 = 49;
  //云端音谱点击量统计code
  public static final int CODE_50 = 50;
  //点击云端音谱之前，点击媒资播放的点击量统计code
  public static final int CODE_51 = 51;
  //活动落地页统计Code
  public static final int CODE_52 = 52;
  //通用统计 statisticCodeNotify
  public static final int CODE_53 = 53;

  //热点话题运营位
  //小视频推荐id弹窗广告点击/曝光
  public static final int CODE_54 = 54;
  //搜索页话题榜点击/曝光
  public static final int CODE_55 = 55;
  public static final int CODE_56 = 56;
  //视频tab的go live按钮点击量统计
  public static final int CODE_57 = 57;

  //自由播需要上报的统计事件

  //可播放预加载中心露出
  public static final int CODE_58 = 58;
  //可播放增加点击
  public static final int CODE_59 = 59;
  //7tab服装分类筛选导航按钮点击统计
  public static final int CODE_1 = 1;
  //左侧左滑刷新  右侧左滑刷新
  public static final int CODE_111 = 111;
  /**
   * CODE_111, CODE_112 and CODE_113 are consecutive. Only the first has a note, so these three are
   * told apart only by their numbers.
   */
  public static final int CODE_112 = 112;
  public static final int CODE_113 = 113;
  //扫一扫统计
  public static final int CODE_1000 = 1000;
  /**
   * CODE_1000 and CODE_1001 are the only values above 113, so any store sized for the smaller
   * codes must still fit four-digit values.
   */
  public static final int CODE_1001 = 1001;
  //活动统计
  public static final int CODE_60 = 60;
  public static final int CODE_61 = 61;
  public static final int CODE_62 = 62;
  public static final int CODE_63 = 63;
  public static final int CODE_64 = 64;
  public static final int CODE_65 = 65;
  public static final int CODE_66 = 66;
  public static final int CODE_67 = 67;
  public static final int CODE_68 = 68;
  public static final int CODE_69 = 69;
  public static final int CODE_70 = 70;
  public static final int CODE_71 = 71;
  public static final int CODE_72 = 72;
  /**
   * CODE_74 follows CODE_72 with no constant for 73, so the activity run from 60 to 74 has a hole
   * at 73.
   */
  public static final int CODE_74 = 74;
  // X-Events的内容
  public static final int CODE_100 = 100; // app_start 增加X-Events的内容
  public static final int CODE_101 = 101; // Push的打开
  public static final int CODE_102 = 102; // 编码
  public static final int CODE_103 = 103; // ClientShow增加XEvents
  public static final int CODE_104 = 104; // 播放直播的时候的IP的点击
  public static final int CODE_105 = 105; // 直播点击标签按钮的点击数
  public static final int CODE_106 = 106; // 直播或者视频点击投屏的点击量
  public static final int CODE_107 = 107; // Debug模式下,需要按照二级菜单增加按钮的点击量
  public static final int CODE_108 = 108; // kuaizhan类型的点击量
  public static final int CODE_109 = 109; // 各个cate的点击量
  public static final int CODE_110 = 110; // 直播点击标签的点击量
  // //////升级事件code//////////////////////////
  public static final int CODE_2 = 2; // 升级

  public static final int CODE_3 = 3; // 安装

  public static final int CODE_4 = 4; // 升级到可用

  /**
   * CODE_5 carries the same trailing note as CODE_4 and CODE_6, yet the three values differ, so
   * anything that separates these events must go by the number and not the note.
   */
  public static final int CODE_5 = 5; // 升级到可用

  public static final int CODE_6 = 6; // 升级到可用

  // //////push事件CODE//////////////////////////
  public static final int CODE_7 = 7; // 首次弹出有推广的push

  public static final int CODE_8 = 8; // 首次弹出

  public static final int CODE_9 = 9; // push格式异常

  public static final int CODE_10 = 10; // 存在不知道什么类型的push

  /**
   * The push run covers 7 to 14 but has no constant for 11, so a loop over that range must not
   * assume every value maps to a constant here.
   */
  public static final int CODE_12 = 12; // 结束推广,处理逻辑,增加验证

  

  public static final int CODE_13 = 13; // 验证sales id

  

  public static final int CODE_14 = 14; // 验证main物料

  // //////cpc事件CODE//////////////////////////
  public static final int CODE_15 = 15; // cpc_message

  public static final int CODE_16 = 16; // cpc_icon:pv

  public static final int CODE_17 = 17; // cpc_icon:uv

  public static final int CODE_18 = 18; // cpc_search

  public static final int CODE_19 = 19; // cpc_search:pv

  public static final int CODE_20 = 20; // cpc_search:uv

  public static final int CODE_21 = 21; // cpc_page:pv

  public static final int CODE_22 = 22; // cpc_page:uv

  public static final int CODE_23 = 23; // CM复合统计的请求量

  public static final int CODE_26 = 26; // 抽屉，跳转，统计的比例

  public static final int CODE_27 = 27; // 抽屉，跳转，点击统计的比例

  public static final int CODE_28 = 28; // 抽屉，跳转，点击统计的比例

  public static final int CODE_31 = 31; // 自由播放触发率，播放量统计
  
}
