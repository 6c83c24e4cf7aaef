/*
 * Maps each on-screen keyboard graphic to a fixed classpath resource path, held as public string
 * constants with no behaviour of their own. A caller picks a constant by orientation and key kind
 * and loads that file from the classpath. The kinds are digit, lowercase letter, uppercase letter,
 * numbered special key, function key or background. The class holds no state beyond these
 * constants and has no methods, so there is no call order to keep. Each value is a string literal
 * and therefore a compile-time constant. Javac copies it into every class that reads it, so an
 * edited path takes effect there only after that class is recompiled.
 */
package kr.co.dorvanix.coremis.keyboard.resource;

// Classpath locations of the keyboard images (anp = portrait, anl = landscape)
public class KeyboardImages {
	/**
	 * Shared folder prefix of every path in this class, ending in a slash so a bare file name can
	 * be appended directly. The other constants spell the folder out in full instead of being
	 * built from this value, so changing imageDir moves none of them and relocating the images
	 * means editing every literal as well. If a path is handed to Class.getResource, the missing
	 * leading slash makes it resolve relative to that class's package; ClassLoader.getResource
	 * resolves it from the classpath root.
	 */
	public static final String imageDir="kr/co/dorvanix/coremis/keyboard/image/";
	
	/**
	 * Portrait digit keys use file names of the form mis_anp_n plus the digit, one constant per
	 * digit 0 to 9. A name built from a digit value therefore matches the constant. For example,
	 * imageDir + "mis_anp_n" + 7 + ".png" yields the same string as PORTRAIT_NUMBER_7.
	 */
	public static final String PORTRAIT_NUMBER_0="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n0.png";
	public static final String PORTRAIT_NUMBER_1="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n1.png";
	public static final String PORTRAIT_NUMBER_2="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n2.png";

	public static final String PORTRAIT_NUMBER_3="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n3.png";
	public static final String PORTRAIT_NUMBER_4="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n4.png";
	public static final String PORTRAIT_NUMBER_5="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n5.png";
	public static final String PORTRAIT_NUMBER_6="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n6.png";
	public static final String PORTRAIT_NUMBER_7="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n7.png";
	public static final String PORTRAIT_NUMBER_8="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n8.png";
	/**
	 * Last portrait digit; the landscape set below has exactly the same ten digits, so the two
	 * sets can be indexed in parallel.
	 */
	public static final String PORTRAIT_NUMBER_9="kr/co/dorvanix/coremis/keyboard/image/mis_anp_n9.png";

	/**
	 * Landscape digit keys mirror the portrait set one to one, with anl in place of anp in the
	 * file name. For example, LANDSCAPE_NUMBER_0 is mis_anl_n0.png where PORTRAIT_NUMBER_0 is
	 * mis_anp_n0.png.
	 */
	public static final String LANDSCAPE_NUMBER_0="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n0.png";
	public static final String LANDSCAPE_NUMBER_1="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n1.png";
	public static final String LANDSCAPE_NUMBER_2="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n2.png";

	public static final String LANDSCAPE_NUMBER_3="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n3.png";
	public static final String LANDSCAPE_NUMBER_4="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n4.png";
	public static final String LANDSCAPE_NUMBER_5="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n5.png";
	public static final String LANDSCAPE_NUMBER_6="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n6.png";
	public static final String LANDSCAPE_NUMBER_7="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n7.png";
	public static final String LANDSCAPE_NUMBER_8="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n8.png";
	/**
	 * Any new landscape digit image needs a matching portrait constant above, or the two
	 * orientations stop lining up.
	 */
	public static final String LANDSCAPE_NUMBER_9="kr/co/dorvanix/coremis/keyboard/image/mis_anl_n9.png";

	/**
	 * Portrait lowercase letters are coded as l followed by the letter, giving 26 constants from A
	 * to Z. For example, PORTRAIT_LOWER_Q points at mis_anp_lq.png.
	 */
	public static final String PORTRAIT_LOWER_A="kr/co/dorvanix/coremis/keyboard/image/mis_anp_la.png";
	public static final String PORTRAIT_LOWER_B="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lb.png";
	public static final String PORTRAIT_LOWER_C="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lc.png";
	public static final String PORTRAIT_LOWER_D="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ld.png";

	/**
	 * The blank line above only splits the list visually; the lowercase portrait run continues
	 * unbroken from A through Z.
	 */
	public static final String PORTRAIT_LOWER_E="kr/co/dorvanix/coremis/keyboard/image/mis_anp_le.png";
	public static final String PORTRAIT_LOWER_F="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lf.png";
	public static final String PORTRAIT_LOWER_G="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lg.png";
	public static final String PORTRAIT_LOWER_H="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lh.png";
	public static final String PORTRAIT_LOWER_I="kr/co/dorvanix/coremis/keyboard/image/mis_anp_li.png";
	public static final String PORTRAIT_LOWER_J="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lj.png";
	public static final String PORTRAIT_LOWER_K="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lk.png";
	public static final String PORTRAIT_LOWER_L="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ll.png";
	public static final String PORTRAIT_LOWER_M="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lm.png";
	public static final String PORTRAIT_LOWER_N="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ln.png";
	public static final String PORTRAIT_LOWER_O="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lo.png";
	public static final String PORTRAIT_LOWER_P="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lp.png";
	public static final String PORTRAIT_LOWER_Q="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lq.png";
	public static final String PORTRAIT_LOWER_R="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lr.png";
	public static final String PORTRAIT_LOWER_S="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ls.png";
	public static final String PORTRAIT_LOWER_T="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lt.png";
	public static final String PORTRAIT_LOWER_U="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lu.png";
	public static final String PORTRAIT_LOWER_V="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lv.png";
	public static final String PORTRAIT_LOWER_W="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lw.png";
	public static final String PORTRAIT_LOWER_X="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lx.png";
	public static final String PORTRAIT_LOWER_Y="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ly.png";
	/**
	 * End of the portrait lowercase run. No blank line separates it from the landscape run that
	 * follows, so orientation must be read from each constant's name.
	 */
	public static final String PORTRAIT_LOWER_Z="kr/co/dorvanix/coremis/keyboard/image/mis_anp_lz.png";
	/**
	 * Landscape lowercase letters use the same l-plus-letter code under anl, again 26 entries from
	 * A to Z. For example, LANDSCAPE_LOWER_B is mis_anl_lb.png.
	 */
	public static final String LANDSCAPE_LOWER_A="kr/co/dorvanix/coremis/keyboard/image/mis_anl_la.png";
	public static final String LANDSCAPE_LOWER_B="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lb.png";
	public static final String LANDSCAPE_LOWER_C="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lc.png";
	public static final String LANDSCAPE_LOWER_D="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ld.png";
	public static final String LANDSCAPE_LOWER_E="kr/co/dorvanix/coremis/keyboard/image/mis_anl_le.png";
	public static final String LANDSCAPE_LOWER_F="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lf.png";
	public static final String LANDSCAPE_LOWER_G="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lg.png";
	public static final String LANDSCAPE_LOWER_H="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lh.png";
	public static final String LANDSCAPE_LOWER_I="kr/co/dorvanix/coremis/keyboard/image/mis_anl_li.png";
	public static final String LANDSCAPE_LOWER_J="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lj.png";
	public static final String LANDSCAPE_LOWER_K="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lk.png";
	public static final String LANDSCAPE_LOWER_L="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ll.png";
	public static final String LANDSCAPE_LOWER_M="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lm.png";
	public static final String LANDSCAPE_LOWER_N="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ln.png";
	public static final String LANDSCAPE_LOWER_O="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lo.png";
	public static final String LANDSCAPE_LOWER_P="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lp.png";
	public static final String LANDSCAPE_LOWER_Q="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lq.png";
	public static final String LANDSCAPE_LOWER_R="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lr.png";
	public static final String LANDSCAPE_LOWER_S="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ls.png";
	public static final String LANDSCAPE_LOWER_T="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lt.png";
	public static final String LANDSCAPE_LOWER_U="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lu.png";
	public static final String LANDSCAPE_LOWER_V="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lv.png";
	public static final String LANDSCAPE_LOWER_W="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lw.png";
	public static final String LANDSCAPE_LOWER_X="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lx.png";
	public static final String LANDSCAPE_LOWER_Y="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ly.png";
	/**
	 * Last lowercase constant; the uppercase runs that follow reuse the same letters with a
	 * different code letter.
	 */
	public static final String LANDSCAPE_LOWER_Z="kr/co/dorvanix/coremis/keyboard/image/mis_anl_lz.png";
	/**
	 * Portrait uppercase letters are coded as u followed by the letter. The letter in the file
	 * name stays lowercase, so the u alone marks the case. For example, PORTRAIT_UPPER_A is
	 * mis_anp_ua.png, not a name containing a capital A. Code that derives names from a character
	 * must lowercase it and prepend u.
	 */
	public static final String PORTRAIT_UPPER_A="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ua.png";
	public static final String PORTRAIT_UPPER_B="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ub.png";
	public static final String PORTRAIT_UPPER_C="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uc.png";
	public static final String PORTRAIT_UPPER_D="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ud.png";
	public static final String PORTRAIT_UPPER_E="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ue.png";
	public static final String PORTRAIT_UPPER_F="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uf.png";
	public static final String PORTRAIT_UPPER_G="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ug.png";
	public static final String PORTRAIT_UPPER_H="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uh.png";
	public static final String PORTRAIT_UPPER_I="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ui.png";
	public static final String PORTRAIT_UPPER_J="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uj.png";
	public static final String PORTRAIT_UPPER_K="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uk.png";
	public static final String PORTRAIT_UPPER_L="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ul.png";
	public static final String PORTRAIT_UPPER_M="kr/co/dorvanix/coremis/keyboard/image/mis_anp_um.png";
	public static final String PORTRAIT_UPPER_N="kr/co/dorvanix/coremis/keyboard/image/mis_anp_un.png";
	public static final String PORTRAIT_UPPER_O="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uo.png";
	public static final String PORTRAIT_UPPER_P="kr/co/dorvanix/coremis/keyboard/image/mis_anp_up.png";
	public static final String PORTRAIT_UPPER_Q="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uq.png";
	public static final String PORTRAIT_UPPER_R="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ur.png";
	public static final String PORTRAIT_UPPER_S="kr/co/dorvanix/coremis/keyboard/image/mis_anp_us.png";
	public static final String PORTRAIT_UPPER_T="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ut.png";
	public static final String PORTRAIT_UPPER_U="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uu.png";
	public static final String PORTRAIT_UPPER_V="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uv.png";
	public static final String PORTRAIT_UPPER_W="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uw.png";
	public static final String PORTRAIT_UPPER_X="kr/co/dorvanix/coremis/keyboard/image/mis_anp_ux.png";
	public static final String PORTRAIT_UPPER_Y="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uy.png";
	/**
	 * End of the portrait uppercase run; together with the lowercase run, each of the 26 letters
	 * has two portrait images.
	 */
	public static final String PORTRAIT_UPPER_Z="kr/co/dorvanix/coremis/keyboard/image/mis_anp_uz.png";
	/**
	 * Landscape uppercase letters mirror the portrait uppercase set under anl. For example,
	 * LANDSCAPE_UPPER_Z is mis_anl_uz.png.
	 */
	public static final String LANDSCAPE_UPPER_A="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ua.png";
	public static final String LANDSCAPE_UPPER_B="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ub.png";
	public static final String LANDSCAPE_UPPER_C="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uc.png";
	public static final String LANDSCAPE_UPPER_D="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ud.png";
	public static final String LANDSCAPE_UPPER_E="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ue.png";
	public static final String LANDSCAPE_UPPER_F="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uf.png";
	public static final String LANDSCAPE_UPPER_G="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ug.png";
	public static final String LANDSCAPE_UPPER_H="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uh.png";
	public static final String LANDSCAPE_UPPER_I="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ui.png";
	public static final String LANDSCAPE_UPPER_J="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uj.png";
	public static final String LANDSCAPE_UPPER_K="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uk.png";
	public static final String LANDSCAPE_UPPER_L="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ul.png";
	public static final String LANDSCAPE_UPPER_M="kr/co/dorvanix/coremis/keyboard/image/mis_anl_um.png";
	public static final String LANDSCAPE_UPPER_N="kr/co/dorvanix/coremis/keyboard/image/mis_anl_un.png";
	public static final String LANDSCAPE_UPPER_O="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uo.png";
	public static final String LANDSCAPE_UPPER_P="kr/co/dorvanix/coremis/keyboard/image/mis_anl_up.png";
	public static final String LANDSCAPE_UPPER_Q="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uq.png";
	public static final String LANDSCAPE_UPPER_R="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ur.png";
	public static final String LANDSCAPE_UPPER_S="kr/co/dorvanix/coremis/keyboard/image/mis_anl_us.png";
	public static final String LANDSCAPE_UPPER_T="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ut.png";
	public static final String LANDSCAPE_UPPER_U="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uu.png";
	public static final String LANDSCAPE_UPPER_V="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uv.png";
	public static final String LANDSCAPE_UPPER_W="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uw.png";
	public static final String LANDSCAPE_UPPER_X="kr/co/dorvanix/coremis/keyboard/image/mis_anl_ux.png";
	public static final String LANDSCAPE_UPPER_Y="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uy.png";
	/**
	 * Last letter constant. Across both cases and orientations there are 104 letter images, four
	 * per letter.
	 */
	public static final String LANDSCAPE_UPPER_Z="kr/co/dorvanix/coremis/keyboard/image/mis_anl_uz.png";

	/**
	 * Portrait special keys are numbered images coded as s plus an index from 0 to 32, giving 33
	 * entries. The file names give no further hint of which key each index shows, so the index is
	 * the only link between a key and its image.
	 */
	public static final String PORTRAIT_SPECIAL_0="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s0.png";
	public static final String PORTRAIT_SPECIAL_1="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s1.png";
	public static final String PORTRAIT_SPECIAL_2="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s2.png";
	public static final String PORTRAIT_SPECIAL_3="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s3.png";
	public static final String PORTRAIT_SPECIAL_4="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s4.png";
	public static final String PORTRAIT_SPECIAL_5="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s5.png";
	public static final String PORTRAIT_SPECIAL_6="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s6.png";
	public static final String PORTRAIT_SPECIAL_7="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s7.png";
	public static final String PORTRAIT_SPECIAL_8="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s8.png";
	public static final String PORTRAIT_SPECIAL_9="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s9.png";
	/**
	 * From here the index has two digits and is not zero-padded. So mis_anp_s10.png sorts before
	 * mis_anp_s2.png in plain string order, and any listing or loop that orders by name rather
	 * than by number will shuffle the keys.
	 */
	public static final String PORTRAIT_SPECIAL_10="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s10.png";
	public static final String PORTRAIT_SPECIAL_11="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s11.png";
	public static final String PORTRAIT_SPECIAL_12="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s12.png";
	public static final String PORTRAIT_SPECIAL_13="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s13.png";
	public static final String PORTRAIT_SPECIAL_14="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s14.png";
	public static final String PORTRAIT_SPECIAL_15="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s15.png";
	public static final String PORTRAIT_SPECIAL_16="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s16.png";
	public static final String PORTRAIT_SPECIAL_17="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s17.png";
	public static final String PORTRAIT_SPECIAL_18="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s18.png";
	public static final String PORTRAIT_SPECIAL_19="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s19.png";
	public static final String PORTRAIT_SPECIAL_20="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s20.png";
	public static final String PORTRAIT_SPECIAL_21="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s21.png";
	public static final String PORTRAIT_SPECIAL_22="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s22.png";
	public static final String PORTRAIT_SPECIAL_23="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s23.png";
	public static final String PORTRAIT_SPECIAL_24="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s24.png";
	public static final String PORTRAIT_SPECIAL_25="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s25.png";
	public static final String PORTRAIT_SPECIAL_26="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s26.png";
	public static final String PORTRAIT_SPECIAL_27="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s27.png";
	public static final String PORTRAIT_SPECIAL_28="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s28.png";
	public static final String PORTRAIT_SPECIAL_29="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s29.png";
	public static final String PORTRAIT_SPECIAL_30="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s30.png";
	public static final String PORTRAIT_SPECIAL_31="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s31.png";
	/**
	 * Highest portrait special index; the landscape set below stops at the same index, 32.
	 */
	public static final String PORTRAIT_SPECIAL_32="kr/co/dorvanix/coremis/keyboard/image/mis_anp_s32.png";

	/**
	 * Landscape special keys use the same 33 indices, 0 to 32, under anl. For example,
	 * LANDSCAPE_SPECIAL_5 is mis_anl_s5.png, the landscape partner of PORTRAIT_SPECIAL_5.
	 */
	public static final String LANDSCAPE_SPECIAL_0="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s0.png";
	public static final String LANDSCAPE_SPECIAL_1="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s1.png";
	public static final String LANDSCAPE_SPECIAL_2="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s2.png";
	public static final String LANDSCAPE_SPECIAL_3="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s3.png";
	public static final String LANDSCAPE_SPECIAL_4="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s4.png";
	public static final String LANDSCAPE_SPECIAL_5="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s5.png";
	public static final String LANDSCAPE_SPECIAL_6="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s6.png";
	public static final String LANDSCAPE_SPECIAL_7="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s7.png";
	public static final String LANDSCAPE_SPECIAL_8="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s8.png";
	public static final String LANDSCAPE_SPECIAL_9="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s9.png";
	public static final String LANDSCAPE_SPECIAL_10="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s10.png";
	public static final String LANDSCAPE_SPECIAL_11="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s11.png";
	public static final String LANDSCAPE_SPECIAL_12="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s12.png";
	public static final String LANDSCAPE_SPECIAL_13="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s13.png";
	public static final String LANDSCAPE_SPECIAL_14="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s14.png";
	public static final String LANDSCAPE_SPECIAL_15="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s15.png";
	public static final String LANDSCAPE_SPECIAL_16="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s16.png";
	public static final String LANDSCAPE_SPECIAL_17="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s17.png";
	public static final String LANDSCAPE_SPECIAL_18="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s18.png";
	public static final String LANDSCAPE_SPECIAL_19="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s19.png";
	public static final String LANDSCAPE_SPECIAL_20="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s20.png";
	public static final String LANDSCAPE_SPECIAL_21="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s21.png";
	public static final String LANDSCAPE_SPECIAL_22="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s22.png";
	public static final String LANDSCAPE_SPECIAL_23="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s23.png";
	public static final String LANDSCAPE_SPECIAL_24="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s24.png";
	public static final String LANDSCAPE_SPECIAL_25="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s25.png";
	public static final String LANDSCAPE_SPECIAL_26="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s26.png";
	public static final String LANDSCAPE_SPECIAL_27="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s27.png";
	public static final String LANDSCAPE_SPECIAL_28="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s28.png";
	public static final String LANDSCAPE_SPECIAL_29="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s29.png";
	public static final String LANDSCAPE_SPECIAL_30="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s30.png";
	public static final String LANDSCAPE_SPECIAL_31="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s31.png";
	/**
	 * Last landscape special image. Index 33 or above has no constant in either orientation.
	 */
	public static final String LANDSCAPE_SPECIAL_32="kr/co/dorvanix/coremis/keyboard/image/mis_anl_s32.png";

	/**
	 * Portrait function-key images use a longer btn_key_fun_ infix after the orientation code
	 * rather than a single-letter code. So PORTRAIT_KEY_CHANGE is mis_anp_btn_key_fun_change.png.
	 */
	public static final String PORTRAIT_KEY_CHANGE="kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_change.png";
	/**
	 * A separate change image with a _special suffix sits beside the plain one. Both exist in
	 * portrait and landscape, and each is its own file.
	 */
	public static final String PORTRAIT_KEY_CHANGE_SPECIAL="kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_change_special.png";
	public static final String PORTRAIT_KEY_DELETE="kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_delete.png";
	/**
	 * The file name spells shif, not shift, so a path built from the constant name would miss the
	 * file. Always refer to the image through this constant or its landscape partner.
	 */
	public static final String PORTRAIT_KEY_SHIFT="kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_shif.png";
	/**
	 * Second shift image, distinguished only by the _upper suffix on the same shif stem.
	 */
	public static final String PORTRAIT_KEY_SHIFT_UPPER="kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_shif_upper.png";
	/**
	 * Space-key image; like the other function keys it has a landscape partner with the same
	 * suffix.
	 */
	public static final String PORTRAIT_KEY_SPACE="kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_space.png";
	/**
	 * Cancel, done and rand images drop the btn_key_fun_ infix, so their names are mis_anp_
	 * followed directly by the word. PORTRAIT_CANCEL is mis_anp_cancel.png, which is a different
	 * file from the cancel button background further down.
	 */
	public static final String PORTRAIT_CANCEL="kr/co/dorvanix/coremis/keyboard/image/mis_anp_cancel.png";
	public static final String PORTRAIT_DONE="kr/co/dorvanix/coremis/keyboard/image/mis_anp_done.png";
	/**
	 * Last portrait function image; the portrait block from KEY_CHANGE to here holds nine
	 * constants.
	 */
	public static final String PORTRAIT_RAND="kr/co/dorvanix/coremis/keyboard/image/mis_anp_rand.png";

	/**
	 * Landscape function keys mirror the nine portrait ones one to one, swapping anp for anl and
	 * keeping every suffix. That includes the shif spelling and the missing infix on cancel, done
	 * and rand.
	 */
	public static final String LANDSCAPE_KEY_CHANGE="kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_change.png";
	public static final String LANDSCAPE_KEY_CHANGE_SPECIAL="kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_change_special.png";
	public static final String LANDSCAPE_KEY_DELETE="kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_delete.png";
	/**
	 * Same shif stem as the portrait shift image, now under anl; a name built from SHIFT would not
	 * match this file either.
	 */
	public static final String LANDSCAPE_KEY_SHIFT="kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_shif.png";
	public static final String LANDSCAPE_KEY_SHIFT_UPPER="kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_shif_upper.png";
	public static final String LANDSCAPE_KEY_SPACE="kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_space.png";
	/**
	 * Landscape cancel image, mis_anl_cancel.png, again without the btn_key_fun_ infix.
	 */
	public static final String LANDSCAPE_CANCEL="kr/co/dorvanix/coremis/keyboard/image/mis_anl_cancel.png";
	public static final String LANDSCAPE_DONE="kr/co/dorvanix/coremis/keyboard/image/mis_anl_done.png";
	/**
	 * Last landscape function image. Any function key added to one orientation needs a partner
	 * here to keep the two blocks parallel.
	 */
	public static final String LANDSCAPE_RAND="kr/co/dorvanix/coremis/keyboard/image/mis_anl_rand.png";

	/**
	 * This class defines a popup-key background only for portrait; there is no
	 * LANDSCAPE_POPUP_KEY_BG constant.
	 */
	public static final String PORTRAIT_POPUP_KEY_BG="kr/co/dorvanix/coremis/keyboard/image/mis_anp_popup_key_bg.png";
	/**
	 * Unlike almost every other file here, popup_key.png has neither the mis_ prefix nor an
	 * orientation code, so pattern-based name building cannot produce it.
	 */
	public static final String POPUP_KEY="kr/co/dorvanix/coremis/keyboard/image/popup_key.png";
	/**
	 * The blank images use i4p and i4l in place of anp and anl. Swapping the orientation code in
	 * an anp or anl name therefore never reaches these files.
	 */
	public static final String I4_PORTRAIT_BLANK="kr/co/dorvanix/coremis/keyboard/image/mis_i4p_blank.png";
	/**
	 * Landscape partner of the blank image above, differing only in the l after i4.
	 */
	public static final String I4_LANDSCAPE_BLANK="kr/co/dorvanix/coremis/keyboard/image/mis_i4l_blank.png";
	/**
	 * From here on, each file name ends in .9.png. The .9 is part of the name, so a lookup that
	 * drops it and asks for .png alone finds nothing. This background is a separate file from the
	 * PORTRAIT_CANCEL image.
	 */
	public static final String PORTRAIT_CANCEL_BUTTON_BG="kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_cancel_bg.9.png";;
	/**
	 * The nf_ images from here to the end carry no orientation code in their names. This one,
	 * nf_bg_edit_text.9.png, is referred to as the edit text background.
	 */
	public static final String EDIT_TEXT_BG="kr/co/dorvanix/coremis/keyboard/image/nf_bg_edit_text.9.png";
	/**
	 * Background for keypad characters, nf_bg_keypad_char.9.png. It uses the bg_ order like the
	 * edit text image, not the btn_ order used by the key backgrounds below.
	 */
	public static final String KEYPAD_CHAR_BG ="kr/co/dorvanix/coremis/keyboard/image/nf_bg_keypad_char.9.png";
	/**
	 * Done button background, nf_btn_fun_done.9.png. It is a separate file from PORTRAIT_DONE and
	 * LANDSCAPE_DONE, which carry the anp and anl codes.
	 */
	public static final String DONE_BUTTON_BG="kr/co/dorvanix/coremis/keyboard/image/nf_btn_fun_done.9.png";
	/**
	 * General key background, nf_btn_key_bg.9.png. The two constants after it add fun_ or num_ to
	 * the same stem to give function keys and number keys their own backgrounds.
	 */
	public static final String KEY_BG="kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png";
	/**
	 * Function key background, formed by inserting fun_ into the key background stem:
	 * nf_btn_key_fun_bg.9.png.
	 */
	public static final String FUNCTION_KEY_BG="kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png";
	/**
	 * Number key background, formed by inserting num_ into the same stem: nf_btn_key_num_bg.9.png.
	 */
	public static final String NUMBER_KEY_BG="kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png";
	/**
	 * Background for the top function area, nf_fun_top_bg.9.png. It follows the bg-suffix order of
	 * the key backgrounds but has no btn_ part.
	 */
	public static final String FUNCTION_TOP_BG="kr/co/dorvanix/coremis/keyboard/image/nf_fun_top_bg.9.png";
}
