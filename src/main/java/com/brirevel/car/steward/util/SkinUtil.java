package com.brirevel.car.steward.util;

/**
 * Skin constants double as array indexes into Resource. Values outside 0..1 are not handled
 * anywhere here.
 */
public class SkinUtil {
	/**
	 * Each Resource array holds the female entry at index 0 and the male entry at index 1.
	 */
	public static final int SKIN_FEMALE = 0;
	public static final int SKIN_MALE = 1;
	/**
	 * Senders and receivers of the skin broadcast must use this exact string.
	 */
	public static final String ACTION_SKIN_CHANGE="com.brirevel.cat.steward.skin.change";
	
	/**
	 * Every array must have exactly two entries, ordered by skin value, and is read as
	 * array[skin]. Adding a third skin means extending every array here.
	 */
	public static class Resource{
		public static int[] color_bg_welcome ={2131165296,2131165295};
		public static int[] color_text_welcome ={2131165298,2131165297};
		public static int[] img_text_welcome = {2130837745,2130837845};

		public static int[] anim_welcome = {2130837719,2130837812};//欢迎页面动画

		public static int[] bg_more_body = {2130903045,2130903056};//更多页面

		public static int[] icon_more_2 = {2130837738,2130837842};//关于我们
		
		public static int[] bg_main_body ={2130903044,2130903055};
		
		public static int[] bg_device_bind_0_window = {2130903042,2130903053};//绑定设备
		
		public static int[] bg_illega_body = {2130903043,2130903054};//违章查询页面
		public static int[] bg_illega_btn = {2130903052,2130903062};//查询按钮
		public static int[] bg_score_0 = {2130837807,2130837910};//评分
		public static int[] bg_score_1 = {2130837808,2130837911};//评分
		
		public static int[] img_main_top = {2130837744,2130837844};
	
		public static int[] icon_main_navigation_0 = {2130837721,2130837821};//导航
		
		public static int[] color_main_menu = {2131165300,2131165299};
		
		/**
		 * Both entries are identical, so this image does not change when the skin changes.
		 * img_help_call is the same.
		 */
		public static int[] img_help_arrow = {2130837810,2130837810};//虚线
		
		public static int[] img_help_call = {2130837811,2130837811};

		public static int[] bg_main_bottom_navigation = {2130837720,2130837813};
		
		public static int[] bg_check_0_layout_middle={2131165293,2131165294};
		
		public static int[] bg_score_layout_bottom={2131165291,2131165292};
		
		public static int[] bg_progress_wheel={2131165289,2131165290};
		
		public static int[] bg_bgvip = {2131165385,2131165386};//帮助页面设置指引背景
		
		public static int[] bg_vip2 = {2131165387,2131165388};//帮助页面设置指引

		public static int[] bg_no = {2131165391,2131165392};//帮助页面设置指引
		
		public static int[] bg_font2 = {2131165393,2131165394};//帮助页面设置指引
		
		public static int[] bg_clean = {2131165396,2131165395};//帮助页面设置指引

		public static int[] bg_message = {2131165398,2131165397};//帮助页面设置指引
		
		public static int[] bg_history = {2131165399,2131165400};//帮助页面设置指引
		
		public static int[] bg_faq = {2131165401,2131165402};//帮助页面设置指引
		
		public static int[] scricle = {2131165371,2131165369};
		
		public static int[] ecricle = {2131165372,2131165370};
		
		public static int[] btn_submit = {2130903051,2130903061};
		
		public static int[] btn_history_submit = {2130903050,2130837585};
		
		public static int[] ileage_font = {2131165404,2131165403};
		
		
		//ICON
			public static int[] icon_menu_list_0_0 = {2130837722,2130837826};
			public static int[] icon_menu_list_0_1 = {2130837723,2130837827};
			public static int[] icon_menu_list_0_2 = {2130837724,2130837828};
			public static int[] icon_menu_list_0_3 = {2130837725,2130837829};
			public static int[] icon_menu_list_1_0 = {2130837726,2130837830};
			public static int[] icon_menu_list_1_1 = {2130837727,2130837831};
			public static int[] icon_menu_list_1_2 = {2130837728,2130837832};
			public static int[] icon_menu_list_1_3 = {2130837729,2130837833};
			public static int[] icon_menu_list_2_0 = {2130837730,2130837834};
			public static int[] icon_menu_list_2_1 = {2130837731,2130837835};
			public static int[] icon_menu_list_2_2 = {2130837732,2130837836};
			public static int[] icon_menu_list_2_3 = {2130837733,2130837837};
			public static int[] icon_menu_list_3_0 = {2130837734,2130837838};
			public static int[] icon_menu_list_3_1 = {2130837735,2130837839};
			public static int[] icon_menu_list_3_2 = {2130837736,2130837840};
			public static int[] icon_menu_list_3_3 = {2130837737,2130837841};
	}
	



}
