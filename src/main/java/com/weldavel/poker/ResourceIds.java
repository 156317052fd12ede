/*
 * Holds integer resource ids under readable names, grouped in the nested StringIds class. Pay
 * table variants return entries from it, such as payTableDescription_AcesAndEights, through
 * getDescriptionKey.
 */
package com.weldavel.poker;

public final class ResourceIds {
	/**
	 * Because the nested class is static, it is reached as ResourceIds.StringIds without an outer
	 * instance; the variant classes import it that way.
	 */
	public static final class StringIds {
		/**
		 * Fields set to a literal in their declaration are compile-time constants, so Java copies
		 * their values into any class that uses them at compile time. Changing one of these values
		 * needs those classes rebuilt as well.
		 */
		public static final int abc_action_bar_home_description          = 0x7f080000;
		public static final int abc_action_bar_home_description_format   = 0x7f080001;
		public static final int abc_action_bar_home_subtitle_description_format = 0x7f080002;
		public static final int abc_action_bar_up_description            = 0x7f080003;
		public static final int abc_action_menu_overflow_description     = 0x7f080004;
		public static final int abc_action_mode_done                     = 0x7f080005;
		public static final int abc_activity_chooser_view_see_all        = 0x7f080006;
		public static final int abc_activitychooserview_choose_application = 0x7f080007;
		public static final int abc_capital_off                          = 0x7f080008;
		public static final int abc_capital_on                           = 0x7f080009;
		/**
		 * Fields are listed by name, not by value, so these ids are numerically higher than the
		 * search ids declared after them.
		 */
		public static final int abc_font_family_body_1_material          = 0x7f080030;
		public static final int abc_font_family_body_2_material          = 0x7f080031;
		public static final int abc_font_family_button_material          = 0x7f080032;
		public static final int abc_font_family_caption_material         = 0x7f080033;
		public static final int abc_font_family_display_1_material       = 0x7f080034;
		public static final int abc_font_family_display_2_material       = 0x7f080035;
		public static final int abc_font_family_display_3_material       = 0x7f080036;
		public static final int abc_font_family_display_4_material       = 0x7f080037;
		public static final int abc_font_family_headline_material        = 0x7f080038;
		public static final int abc_font_family_menu_material            = 0x7f080039;
		public static final int abc_font_family_subhead_material         = 0x7f08003a;
		public static final int abc_font_family_title_material           = 0x7f08003b;
		public static final int abc_search_hint                          = 0x7f08000a;
		public static final int abc_searchview_description_clear         = 0x7f08000b;
		public static final int abc_searchview_description_query         = 0x7f08000c;
		public static final int abc_searchview_description_search        = 0x7f08000d;
		public static final int abc_searchview_description_submit        = 0x7f08000e;
		public static final int abc_searchview_description_voice         = 0x7f08000f;
		public static final int abc_shareactionprovider_share_with       = 0x7f080010;
		public static final int abc_shareactionprovider_share_with_application = 0x7f080011;
		public static final int abc_toolbar_collapse_description         = 0x7f080012;
		public static final int app_name                                 = 0x7f08003d;
		/**
		 * These are blank finals, declared without a value. Java requires each one to be assigned
		 * exactly once in the static block below before StringIds finishes initializing; leaving
		 * one out, or assigning it twice, fails to compile.
		 */
		public static final int payTableDescription_AcesAndEights;
		public static final int payTableDescription_AcesAndFaces;
		public static final int payTableDescription_AllAmerican;
		public static final int payTableDescription_BonusPoker;
		public static final int payTableDescription_DeucesAndJoker;
		public static final int payTableDescription_DeucesWild;
		public static final int payTableDescription_DoubleBonus;
		public static final int payTableDescription_DoubleJoker;
		public static final int payTableDescription_JacksOrBetter;
		public static final int payTableDescription_JokerPoker;
		public static final int payTableDescription_TensOrBetter;
		public static final int payTableDescription_TwoWayRoyal;
		/**
		 * These payTable_ ids are set by literals, unlike the description ids above. Only ids like
		 * these can serve as switch case labels; a case on a payTableDescription_ id would not
		 * compile.
		 */
		public static final int payTable_AcesAndEights                   = 0x7f08005e;
		public static final int payTable_AcesAndFaces                    = 0x7f08005f;
		public static final int payTable_AllAmerican                     = 0x7f080060;
		public static final int payTable_BonusPoker                      = 0x7f080061;
		public static final int payTable_DeucesAndJoker                  = 0x7f080062;
		public static final int payTable_DeucesWild                      = 0x7f080063;
		public static final int payTable_DoubleBonus                     = 0x7f080064;
		public static final int payTable_DoubleJoker                     = 0x7f080065;
		public static final int payTable_JacksOrBetter                   = 0x7f080066;
		public static final int payTable_JokerPoker                      = 0x7f080067;
		public static final int payTable_TensOrBetter                    = 0x7f080068;
		public static final int payTable_TwoWayRoyal                     = 0x7f080069;
		public static final int search_menu_title                        = 0x7f08002c;
		public static final int status_bar_notification_info_overflow    = 0x7f08002d;

		// assigned at class initialization, so these are not compile-time constants
		static {
			// The first time another class reads one of these ids, this block runs as StringIds is
			// initialized. Because the fields are not constants, callers read the value at run
			// time rather than a copied literal.
			payTableDescription_AcesAndEights        = 0x7f080052;
			payTableDescription_AcesAndFaces         = 0x7f080053;
			payTableDescription_AllAmerican          = 0x7f080054;
			payTableDescription_BonusPoker           = 0x7f080055;
			payTableDescription_DeucesAndJoker       = 0x7f080056;
			payTableDescription_DeucesWild           = 0x7f080057;
			payTableDescription_DoubleBonus          = 0x7f080058;
			payTableDescription_DoubleJoker          = 0x7f080059;
			payTableDescription_JacksOrBetter        = 0x7f08005a;
			payTableDescription_JokerPoker           = 0x7f08005b;
			payTableDescription_TensOrBetter         = 0x7f08005c;
			payTableDescription_TwoWayRoyal          = 0x7f08005d;
		}
	}
}
