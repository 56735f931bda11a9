/*
 * Defines the two skin values and, in Resource, a table of two-element resource-id arrays indexed
 * by skin. A screen takes a skin value, such as the one SPU.getSkin returns, and picks each
 * resource with array[skin], so switching skins only changes the index. SocialListFrag, for
 * example, sets its menu icons from the icon_menu_list_3_* arrays this way.
 */
package com.brirevel.car.steward.util;

import com.brirevel.car.steward.R;

public class SkinUtil {
	/**
	 * Skin values double as array indexes into every Resource table. 0 selects the first element
	 * and 1 the second, and no other value is valid, since every table has exactly two entries.
	 */
	public static final int SKIN_FEMALE = 0;
	/**
	 * The default when no skin is saved (see SPU.getSkin), and the initial value of
	 * SocialListFrag.skin.
	 */
	public static final int SKIN_MALE = 1;
	public static final String ACTION_SKIN_CHANGE="com.brirevel.cat.steward.skin.change";
	
	/**
	 * In each array, element 0 serves SKIN_FEMALE and element 1 serves SKIN_MALE; adding a skin
	 * means extending every array in the same order.
	 */
	public static class Resource{
		/**
		 * These hold R.color ids, so callers must resolve them as colors; for example,
		 * color_bg_welcome[SKIN_MALE] gives R.color.s_1_color_bg_welcome.
		 */
		public static int[] color_bg_welcome ={R.color.s_0_color_bg_welcome,R.color.s_1_color_bg_welcome};
		public static int[] color_text_welcome ={R.color.s_0_color_text_welcome,R.color.s_1_color_text_welcome};
		public static int[] img_text_welcome = {R.drawable.s_0_img_text_welcome,R.drawable.s_1_img_text_welcome};

		public static int[] anim_welcome = {R.drawable.s_0_anim_welcome,R.drawable.s_1_anim_welcome};//欢迎页面动画

		/**
		 * These background images come from R.mipmap; like R.drawable ids, they resolve as
		 * drawables.
		 */
		public static int[] bg_more_body = {R.mipmap.s_0_bg_more_body,R.mipmap.s_1_bg_more_body};//更多页面

		public static int[] icon_more_2 = {R.drawable.s_0_icon_more_2,R.drawable.s_1_icon_more_2};//关于我们
		
		public static int[] bg_main_body ={R.mipmap.s_0_bg_main_body,R.mipmap.s_1_bg_main_body};
		
		public static int[] bg_device_bind_0_window = {R.mipmap.s_0_bg_device_bind_0_window,R.mipmap.s_1_bg_device_bind_0_window};//绑定设备
		
		public static int[] bg_illega_body = {R.mipmap.s_0_bg_illega_body,R.mipmap.s_1_bg_illega_body};//违章查询页面
		public static int[] bg_illega_btn = {R.mipmap.s_0_bg_illega_btn,R.mipmap.s_1_bg_illega_btn};//查询按钮
		public static int[] bg_score_0 = {R.drawable.s_0_bg_score_0,R.drawable.s_1_bg_score_0};//评分
		public static int[] bg_score_1 = {R.drawable.s_0_bg_score_1,R.drawable.s_1_bg_score_1};//评分
		
		public static int[] img_main_top = {R.drawable.s_0_img_main_top,R.drawable.s_1_img_main_top};
	
		public static int[] icon_main_navigation_0 = {R.drawable.s_0_icon_main_navigation_0,R.drawable.s_1_icon_main_navigation_0};//导航
		
		public static int[] color_main_menu = {R.color.s_0_color_main_menu,R.color.s_1_color_main_menu};
		
		public static int[] img_help_arrow = {R.drawable.s_0_img_help_arrow,R.drawable.s_0_img_help_arrow};//虚线
		
		public static int[] img_help_call = {R.drawable.s_0_img_help_call,R.drawable.s_0_img_help_call};

		public static int[] bg_main_bottom_navigation = {R.drawable.s_0_bg_main_bottom_navigation,R.drawable.s_1_bg_main_bottom_navigation};
		
		/**
		 * These are color ids despite the bg_ prefix, so look them up as colors.
		 */
		public static int[] bg_check_0_layout_middle={R.color.s_0_bg_check_0_layout_middle,R.color.s_1_bg_check_0_layout_middle};
		
		public static int[] bg_score_layout_bottom={R.color.s_0_bg_score_layout_bottom,R.color.s_1_bg_score_layout_bottom};
		
		public static int[] bg_progress_wheel={R.color.s_0_bg_progress_wheel,R.color.s_1_bg_progress_wheel};
		
		public static int[] bg_bgvip = {R.color.s_0_bg_bgvip,R.color.s_1_bg_bgvip};//帮助页面设置指引背景
		
		public static int[] bg_vip2 = {R.color.s_0_bg_vip2,R.color.s_1_bg_vip2};//帮助页面设置指引

		public static int[] bg_no = {R.color.s_0_bg_no,R.color.s_1_bg_no};//帮助页面设置指引
		
		public static int[] bg_font2 = {R.color.s_0_bg_font2,R.color.s_1_bg_font2};//帮助页面设置指引
		
		public static int[] bg_clean = {R.color.s_0_bg_clean,R.color.s_1_bg_clean};//帮助页面设置指引

		public static int[] bg_message = {R.color.s_0_bg_message,R.color.s_1_bg_message};//帮助页面设置指引
		
		public static int[] bg_history = {R.color.s_0_bg_history,R.color.s_1_bg_history};//帮助页面设置指引
		
		public static int[] bg_faq = {R.color.s_0_bg_faq,R.color.s_1_bg_faq};//帮助页面设置指引
		
		public static int[] scricle = {R.color.s_0_scricle,R.color.s_1_scricle};
		
		public static int[] ecricle = {R.color.s_0_ecricle,R.color.s_1_ecricle};
		
		public static int[] btn_submit = {R.mipmap.s_0_btn_submit,R.mipmap.s_1_btn_submit};
		
		/**
		 * Element 0 is a mipmap id and element 1 a drawable id; both resolve as drawables, so the
		 * mix makes no difference to callers.
		 */
		public static int[] btn_history_submit = {R.mipmap.s_0_btn_history_submit,R.drawable.s_1_btn_history_submit};
		
		public static int[] ileage_font = {R.color.s_0_ileage_font,R.color.s_1_ileage_font};
		
		
		//ICON
			public static int[] icon_menu_list_0_0 = {R.drawable.s_0_icon_menu_list_0_0,R.drawable.s_1_icon_menu_list_0_0};
			/**
			 * Icon tables follow the pattern icon_menu_list_<list>_<entry>; all hold R.drawable
			 * ids with the same two-skin layout.
			 */
			public static int[] icon_menu_list_0_1 = {R.drawable.s_0_icon_menu_list_0_1,R.drawable.s_1_icon_menu_list_0_1};
			public static int[] icon_menu_list_0_2 = {R.drawable.s_0_icon_menu_list_0_2,R.drawable.s_1_icon_menu_list_0_2};
			public static int[] icon_menu_list_0_3 = {R.drawable.s_0_icon_menu_list_0_3,R.drawable.s_1_icon_menu_list_0_3};
			public static int[] icon_menu_list_1_0 = {R.drawable.s_0_icon_menu_list_1_0,R.drawable.s_1_icon_menu_list_1_0};
			public static int[] icon_menu_list_1_1 = {R.drawable.s_0_icon_menu_list_1_1,R.drawable.s_1_icon_menu_list_1_1};
			public static int[] icon_menu_list_1_2 = {R.drawable.s_0_icon_menu_list_1_2,R.drawable.s_1_icon_menu_list_1_2};
			public static int[] icon_menu_list_1_3 = {R.drawable.s_0_icon_menu_list_1_3,R.drawable.s_1_icon_menu_list_1_3};
			public static int[] icon_menu_list_2_0 = {R.drawable.s_0_icon_menu_list_2_0,R.drawable.s_1_icon_menu_list_2_0};
			public static int[] icon_menu_list_2_1 = {R.drawable.s_0_icon_menu_list_2_1,R.drawable.s_1_icon_menu_list_2_1};
			public static int[] icon_menu_list_2_2 = {R.drawable.s_0_icon_menu_list_2_2,R.drawable.s_1_icon_menu_list_2_2};
			public static int[] icon_menu_list_2_3 = {R.drawable.s_0_icon_menu_list_2_3,R.drawable.s_1_icon_menu_list_2_3};
			/**
			 * SocialListFrag.onSkinChanged takes icon_menu_list_3_n for its entry n, so reordering
			 * these four changes its menu icons.
			 */
			public static int[] icon_menu_list_3_0 = {R.drawable.s_0_icon_menu_list_3_0,R.drawable.s_1_icon_menu_list_3_0};
			public static int[] icon_menu_list_3_1 = {R.drawable.s_0_icon_menu_list_3_1,R.drawable.s_1_icon_menu_list_3_1};
			public static int[] icon_menu_list_3_2 = {R.drawable.s_0_icon_menu_list_3_2,R.drawable.s_1_icon_menu_list_3_2};
			public static int[] icon_menu_list_3_3 = {R.drawable.s_0_icon_menu_list_3_3,R.drawable.s_1_icon_menu_list_3_3};
	}
	



}
