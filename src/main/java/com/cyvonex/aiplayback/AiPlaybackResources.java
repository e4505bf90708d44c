/*
 * Groups the playback module's integer resource identifiers into nested holder classes by resource
 * kind, following the layout of Android's generated R class. Each nested class has only static int
 * fields and a private constructor, so it serves purely as a namespace. The fields are plain
 * static values, not constants, and are read by whatever code inflates layouts, looks up views or
 * applies themes. The styleable group ties the three attr identifiers to positional index
 * constants.
 */
package com.cyvonex.aiplayback;

public final class AiPlaybackResources {
	/**
	 * The private constructor keeps the outer holder from being instantiated; callers reach values
	 * through the nested classes, e.g. AiPlaybackResources.id.back.
	 */
	private AiPlaybackResources(){}
	
	/**
	 * The three values here reappear, in this same order, in styleable.FocusImageView, so a change
	 * to one must be made in both places.
	 */
	public static final class attr {
		public static int focus_fail_id = 2130969195;
		public static int focus_focusing_id = 2130969196;
		public static int focus_success_id = 2130969197;
		private attr(){}
	
	}

	public static final class color {
		public static int colorAccent = 2131099733;
		public static int colorPrimary = 2131099734;
		public static int colorPrimaryDark = 2131099735;
		private color(){}
	
	}
	public static final class dimen {
		public static int dialog_common_height = 2131165825;
		public static int dialog_common_width = 2131165826;
		private dimen(){}
	
	}
	public static final class drawable {
		public static int bg_h5_common = 2131232178;
		public static int ic_common_back = 2131232644;
		public static int pb_repeat_common_bg = 2131233197;
		private drawable(){}
	
	}
	/**
	 * View identifiers used to look up individual views inside the layouts listed below.
	 */
	public static final class id {
		public static int back = 2131427446;
		public static int back_tiny = 2131427447;
		public static int bottom_progressbar = 2131427477;
		public static int current = 2131427625;
		public static int custom_full_id = 2131427629;
		public static int custom_small_id = 2131427630;
		public static int empty_layout_bottom = 2131427704;
		public static int fragment_wrapper_video = 2131427816;
		public static int fullscreen = 2131427819;
		public static int layout_bottom = 2131428024;
		public static int layout_top = 2131428035;
		public static int loading = 2131428099;
		public static int lock_screen = 2131428107;
		public static int playback_back_img = 2131428260;
		public static int progress = 2131428272;
		public static int small_close = 2131428432;
		public static int start = 2131428472;
		public static int stuhybird_hyperView = 2131428488;
		public static int surface_container = 2131428492;
		public static int thumb = 2131428545;
		public static int title = 2131428547;
		public static int total = 2131428563;
		public static int view_hy_bg = 2131428767;
		private id(){}
	
	}
	public static final class layout {
		public static int pb_activity_ai_playback = 2131624210;
		public static int pb_fragment_replay_player = 2131624211;
		public static int pb_player_base_video_layout_standard = 2131624212;
		public static int pb_player_empty = 2131624213;
		private layout(){}
	
	}
	public static final class string {
		public static int pb_permission_audio = 2132017908;
		public static int pb_permission_camera = 2132017909;
		public static int pb_permission_cancel = 2132017910;
		public static int pb_permission_go_setting = 2132017911;
		public static int pb_permission_message = 2132017912;
		public static int pb_permission_tips = 2132017913;
		private string(){}
	
	}
	/**
	 * Theme and style identifiers applied to activities and dialogs.
	 */
	public static final class style {
		public static int AppNomalTheme = 2132082702;
		public static int AppTheme = 2132082703;
		public static int CommonDialogTheme = 2132082993;
		public static int ThemeFullScreen = 2132083415;
		private style(){}
	
	}
	/**
	 * FocusImageView lists attribute identifiers, and each index constant gives one attribute's
	 * position in that array. For example, FocusImageView_focus_success_id = 2 selects the third
	 * entry, which equals attr.focus_success_id. Reordering the array without updating the index
	 * constants would make lookups return the wrong attribute.
	 */
	public static final class styleable {
		public static int FocusImageView_focus_fail_id = 0;
		public static int FocusImageView_focus_focusing_id = 1;
		public static int FocusImageView_focus_success_id = 2;
		public static int[] FocusImageView = { 2130969195, 2130969196, 2130969197 };
		private styleable(){}
	
	}
}
