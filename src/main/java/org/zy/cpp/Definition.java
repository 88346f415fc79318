package org.zy.cpp;

/**
 * 和jni层的编译开关
 *
 */
public class Definition {
	
	
	//计费点
	public enum PayCode {
		/**
		 * Constants in these enums are identified by ordinal, so any code that passes ordinals
		 * sees new numbers after a constant is inserted or reordered.
		 */
		PayCode_NewGift,				//新手大礼包，一次性
		PayCode_HappniessGift,			//游戏中幸福礼包
		PayCode_LuckyGift,				//游戏中幸运礼包
		PayCode_PropGift,				//游戏中道具礼包
		PayCode_HealthSupply,			//游戏中体力补给
		PayCode_GoldSupply,				//游戏中金币补给
		PayCode_DiamondSupply,			//游戏中钻石补给
		PayCode_VIPII,					//游戏中终极礼包
		PayCode_FeiFei,					//游戏中角色激活
		PayCode_XiaoDaiDai,	
		PayCode_Bobi,
		PayCode_ChaoRenQiang, 	
		PayCode_Relive,					//关卡中复活
		PayCode_OneKeyFull,				//游戏中一键满编
        PayCode_DiamondOf10,         //游戏中10元充值钻石
		PayCode_DiamondOf20,        //游戏中20元充值钻石
	}
	
	//友盟统计
	public enum UMengEvent{
		UE_PurchaseRequest,			//付费请求
		UE_PopGift,					//弹出礼包
		UE_PauseOrResune,			//暂停、恢复
		UE_UserAction,				//用户行为
	}
	//关卡数据统计
	public enum UMengLevelStatistic{
		ULS_Enter,					//进入关卡
		ULS_Victory,				//胜利
		ULS_Failed,					//失败
	}
	//虚拟消耗
	public enum UMengVirtualConsumption{
		UVC_Gold,					//金币
		UVC_Diamond,				//钻石
		UVC_Property,				//道具
	}
	
	//激活奖励
	public enum ActivePropType{
		/**
		 * The numbers in these comments equal the ordinals, from 0 to 18. Append new constants at
		 * the end to keep the existing numbers valid.
		 */
		ActivePropType_Gold,				//0:金币
		ActivePropType_Diamond,				//1:钻石
		ActivePropType_Health,				//2:体力
		ActivePropType_Shield,				//3:护盾
		ActivePropType_Stroke,				//4:连击
		ActivePropType_MaxPower,			//5:超级能量
		ActivePropType_Magnet,				//6:吸铁石
		ActivePropType_DebriOfZhuZhuXia,	//7:猪猪侠的碎片
		ActivePropType_DebriOfFeiFei,		//8:菲菲的碎片
		ActivePropType_DebriOfXiaoDaiDai,	//9:逗逗的碎片
		ActivePropType_DebriOfBoBi,			//10:波比的碎片
		ActivePropType_RoleFeiFei,			//11:菲菲角色
		ActivePropType_RoleXiaoDaiDai,		//12:逗逗角色
		ActivePropType_RoleBoBi,			//13:波比角色
		ActivePropType_RoleSuperQiang,		//14:超人强角色
		ActivePropType_DefinedProp1,		//15:自定义道具
		ActivePropType_DefinedProp2,		//16:自定义道具
		ActivePropType_DefinedProp3,		//17:自定义道具
		ActivePropType_DefinedProp4,		//18:自定义道具
	}
	//运营商
	public enum Company{
		/**
		 * Constants 1 and 4 are both marked 移动 (mobile), and so is constant 5, so the carrier
		 * alone does not identify one constant.
		 */
		Company_Currency,						//参照运营商
		Company_MM_HanGuQingNiu,				//移动
		Compnay_UniPay_HuaCaiYunTong,			//联通
		Company_TeleCom_HuaCaiYunTong,			//电信
		Company_Icartoons_LianChuangWuXian,		//移动
		Company_MM_ChuangYiBiTe,				//移动
	}
	

}
