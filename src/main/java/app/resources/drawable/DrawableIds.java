/*
 * Gathers integer identifiers for drawable images into one holder that cannot be instantiated,
 * grouped by the game or screen whose names prefix them. It has no methods and no logic: other
 * code reads the fields statically and passes the values on wherever a drawable identifier is
 * expected. The fields are public, static and not final, so they are global state that any code
 * can reassign, and every later reader sees the new value. Because they are not final, they are
 * not compile-time constants: javac does not inline them into callers, and they cannot be used as
 * switch case labels.
 */
package app.resources.drawable;

/**
 * Declared final and given no methods, so it only serves as a namespace for the static fields
 * below, and nothing can subclass it to add instance state.
 */
public final class DrawableIds {
    /**
     * This is the only constructor, and it is private, so calling new DrawableIds() outside this
     * class fails to compile; with every member static there is nothing to construct.
     */
    private DrawableIds() {}

    // card cricket
    public static int card_cricket_game_empty_card_ic = 2131231530;
    /**
     * The two card cricket values differ by one, but nothing here ties them together, so code that
     * picks between the game and progress image must name the field it wants rather than add an
     * offset.
     */
    public static int card_cricket_progress_empty_card_ic = 2131231531;

    // cuphead
    public static int cuphead_hp_ic = 2131231666;
    /**
     * The fill value is one lower than the hp value even though it is declared after it, so field
     * order in this class does not track numeric order and must not be relied on for lookups.
     */
    public static int cuphead_hp_fill_ic = 2131231665;

    // cyber game
    public static int cybergame_crystal_blue = 2131231745;
    /**
     * The crystal colours are not contiguous (blue 2131231745, cyan 2131231747, purple
     * 2131231753), so a colour index cannot be turned into a value by arithmetic; mapping code has
     * to refer to each field by name.
     */
    public static int cybergame_crystal_cyan = 2131231747;
    public static int cybergame_crystal_purple = 2131231753;
    public static int cybergame_crystal_red = 2131231754;
    public static int cybergame_crystal_wild = 2131231760;
    public static int cybergame_crystal_yellow = 2131231761;
    public static int cybergame_crystal_orange = 2131231752;
    /**
     * The clock, tab, background and glow values sit in the same numeric run as the colour values,
     * so a range check on the numbers cannot tell a crystal image from a background.
     */
    public static int cybergame_crystal_clock_ic = 2131231746;
    public static int cybergame_crystal_tab_selected = 2131231757;
    public static int cybergame_crystal_tab_unselected = 2131231758;
    public static int cybergame_crystal_item_bg = 2131231750;
    public static int cybergame_crystal_tab_bg = 2131231756;
    public static int cybergame_crystal_field_bg = 2131231748;
    public static int cybergame_crystal_rule_bg = 2131231755;
    public static int cybergame_crystal_odds_bg = 2131231751;
    public static int cybergame_crystal_view_bg = 2131231759;
    public static int cybergame_crystal_glow = 2131231749;

    /**
     * Only one darts field is declared, so every darts live view that uses this holder shares the
     * same background value.
     */
    public static int cybergame_darts_live_view_bg = 2131231765;

    public static int cybergame_roulette_tab_bg = 2131231797;
    public static int cybergame_roulette_tab_selected = 2131231798;
    public static int cybergame_roulette_value_bg = 2131231800;
    public static int cybergame_roulette_round_value_bg = 2131231796;
    public static int cybergame_roulette_tab_unselected = 2131231799;
    public static int cybergame_roulette_view_bg = 2131231801;

    public static int cybergame_dice_poker_black_cup = 2131231766;
    public static int cybergame_dice_poker_white_cup = 2131231771;
    /**
     * The two per-player selected backgrounds are adjacent (2131231768 and 2131231769), but
     * choosing between them by player still needs an explicit branch; the plain cube background
     * 2131231767 sits just below them.
     */
    public static int cybergame_dice_poker_cube_player_one_selected_bg = 2131231768;
    public static int cybergame_dice_poker_cube_player_two_selected_bg = 2131231769;
    public static int cybergame_dice_poker_cube_bg = 2131231767;
    public static int cybergame_dice_poker_field_bg = 2131231770;

    public static int cybergame_indian_poker_cards_bg = 2131231782;
    public static int cybergame_indian_poker_cards_win_bg = 2131231783;

    public static int cybergame_seka_cards_bg = 2131231805;
    public static int cybergame_seka_cards_win_bg = 2131231806;

    public static int cybergame_russian_lotto_barrels_background = 2131231802;
    public static int cybergame_russian_lotto_bilet_item_bg = 2131231803;
    public static int cybergame_russian_lotto_bilet_item_selected_bg = 2131231804;

    public static int cybergame_durak_description_background = 2131231778;
    public static int cybergame_durak_background_placeholder = 2131231776;
    public static int cybergame_durak_match_state_background = 2131231779;
    public static int cybergame_durak_card_gradient = 2131231777;

    public static int cybergame_card_football_ball_bg = 2131231732;
    public static int cybergame_card_football_arrow_bg = 2131231731;
    public static int cybergame_card_football_gate_bg = 2131231737;
    public static int cybergame_card_football_goal_light_bg = 2131231739;
    public static int cybergame_card_football_goal_bg = 2131231738;
    public static int cybergame_card_football_field_bg = 2131231735;
    public static int cybergame_card_football_field_light_bg = 2131231736;
    public static int cybergame_card_football_period_selected_bg = 2131231740;
    public static int cybergame_card_football_period_unselected_bg = 2131231741;
    public static int cybergame_card_football_cards_periods_bg = 2131231733;
    public static int cybergame_card_football_draw_bg = 2131231734;

    public static int cybergame_killer_joker_bg = 2131231784;
    public static int cybergame_killer_joker_winner_bg = 2131231785;

    /**
     * A single universal field that any game screen may read, unlike the prefixed groups around
     * it.
     */
    public static int cybergame_universal_black_40_view_bg = 2131231888;

    public static int cybergame_synthetic_victory_formula_values_bg = 2131231875;
    public static int cybergame_synthetic_victory_formula_info_bg = 2131231873;
    public static int cybergame_synthetic_victory_formula_tablet_bg = 2131231874;

    public static int cybergame_synthetic_card_game_bg = 2131231823;
    public static int cybergame_synthetic_card_field_bg = 2131231822;

    public static int cybergame_synthetic_background = 2131231815;
    /**
     * The first, header and second values run 2131231812, 2131231813, 2131231814, so the header
     * value sits between the two squad values rather than before them.
     */
    public static int cybergame_synthetic_assault_squad_first_bg = 2131231812;
    public static int cybergame_synthetic_assault_squad_second_bg = 2131231814;
    public static int cybergame_synthetic_assault_squad_header_bg = 2131231813;

    public static int cybergame_synthetic_poker_card_bg = 2131231852;

    public static int cybergame_synthetic_tennis_second_bg = 2131231867;
    public static int cybergame_synthetic_tennis_first_bg = 2131231865;
    public static int cybergame_synthetic_tennis_header_bg = 2131231866;

    public static int cybergame_synthetic_highervslowe_round_bg = 2131231836;

    public static int cybergame_synthetic_football_first_bg = 2131231830;
    public static int cybergame_synthetic_football_second_bg = 2131231832;
    public static int cybergame_synthetic_football_header_bg = 2131231831;

    public static int cybergame_synthetic_pes_second_bg = 2131231851;
    public static int cybergame_synthetic_pes_header_bg = 2131231850;

    public static int cybergame_synthetic_tekken_first_bg = 2131231862;
    public static int cybergame_synthetic_tekken_second_bg = 2131231864;
    public static int cybergame_synthetic_tekken_header_bg = 2131231863;

    public static int cybergame_synthetic_mortal_first_bg = 2131231845;
    public static int cybergame_synthetic_mortal_second_bg = 2131231848;
    public static int cybergame_synthetic_mortal_header_bg = 2131231847;
    /**
     * The first_last value 2131231846 falls between first 2131231845 and header 2131231847, so the
     * five mortal values do not follow their declaration order.
     */
    public static int cybergame_synthetic_mortal_first_last_bg = 2131231846;
    public static int cybergame_synthetic_mortal_second_last_bg = 2131231849;

    public static int cybergame_synthetic_marble_mma_second_last_bg = 2131231841;
    public static int cybergame_synthetic_marble_mma_header_bg = 2131231840;

    public static int cybergame_synthetic_ufc_first_bg = 2131231868;
    public static int cybergame_synthetic_ufc_second_bg = 2131231871;
    public static int cybergame_synthetic_ufc_header_bg = 2131231870;
    /**
     * Same layout as the mortal group above: first_last 2131231869 lies between first 2131231868
     * and header 2131231870.
     */
    public static int cybergame_synthetic_ufc_first_last_bg = 2131231869;
    public static int cybergame_synthetic_ufc_second_last_bg = 2131231872;

    public static int cybergame_synthetic_marble_football_first_bg = 2131231837;
    public static int cybergame_synthetic_marble_football_header_bg = 2131231838;
    public static int cybergame_synthetic_marble_football_last_bg = 2131231839;

    public static int cybergame_synthetic_marble_volleyball_second_bg = 2131231844;
    public static int cybergame_synthetic_marble_volleyball_header_bg = 2131231842;
    public static int cybergame_synthetic_marble_volleyball_last_bg = 2131231843;

    public static int cybergame_synthetic_slides_first_bg = 2131231859;
    public static int cybergame_synthetic_slides_second_bg = 2131231861;
    public static int cybergame_synthetic_slides_header_bg = 2131231860;

    public static int cybergame_synthetic_baseball_item_bg = 2131231817;
    public static int cybergame_synthetic_baseball_header_bg = 2131231816;
    public static int cybergame_synthetic_baseball_last_bg = 2131231818;

    public static int cybergame_synthetic_sega_football_header_bg = 2131231853;
    public static int cybergame_synthetic_sega_football_last_bg = 2131231854;

    public static int cybergame_synthetic_sekiro_header_bg = 2131231855;
    public static int cybergame_synthetic_sekiro_statistic_bg = 2131231856;

    public static int cybergame_synthetic_golf_first_bg = 2131231833;
    public static int cybergame_synthetic_golf_second_bg = 2131231835;
    public static int cybergame_synthetic_golf_header_bg = 2131231834;

    public static int cybergame_synthetic_cyber_volleyball_second_bg = 2131231829;
    public static int cybergame_synthetic_cyber_volleyball_header_bg = 2131231827;
    public static int cybergame_synthetic_cyber_volleyball_last_bg = 2131231828;

    public static int cybergame_synthetic_settoemezzo_combination_bg = 2131231857;
    public static int cybergame_synthetic_settoemezzo_rule_value_bg = 2131231858;

    public static int cybergame_synthetic_billiards_first_bg = 2131231819;
    public static int cybergame_synthetic_billiards_second_bg = 2131231821;
    public static int cybergame_synthetic_billiards_header_bg = 2131231820;

    public static int cybergame_synthetic_collisions_first_bg = 2131231824;
    public static int cybergame_synthetic_collisions_second_bg = 2131231826;
    public static int cybergame_synthetic_collisions_header_bg = 2131231825;

    public static int cybergame_synthetic_waves_first_bg = 2131231876;
    public static int cybergame_synthetic_waves_second_bg = 2131231878;
    public static int cybergame_synthetic_waves_header_bg = 2131231877;

    /**
     * The six face values ascend in alphabetical order of the face word, not by face number: five
     * 2131232483, four 2131232484, one 2131232485, six 2131232486, three 2131232487, two
     * 2131232488. Computing ic_black_dice_one + (n - 1) for n = 2 gives 2131232486, which is six,
     * so a die face must be mapped to its field explicitly.
     */
    public static int ic_black_dice_five = 2131232483;
    public static int ic_black_dice_four = 2131232484;
    public static int ic_black_dice_one = 2131232485;
    public static int ic_black_dice_six = 2131232486;
    public static int ic_black_dice_three = 2131232487;
    public static int ic_black_dice_two = 2131232488;

    public static int ic_power_of_power = 2131233721;
    public static int hero_mortal_kombat_placeholder = 2131232342;
    public static int hero_mortal_kombat_bg = 2131232340;
    public static int hero_mortal_kombat_fg = 2131232341;
    public static int ic_power_of_power_player_placeholder = 2131233722;

    /**
     * The lotto values also run in alphabetical order of their names: barrel 2131233841,
     * barrel_background 2131233842, barrel_foreground 2131233843, then first_part_bilet 2131233844
     * through second_part_bilet 2131233847.
     */
    public static int ic_russian_lotto_first_part_bilet = 2131233844;
    public static int ic_russian_lotto_first_part_draw_bilet = 2131233845;
    public static int ic_russian_lotto_first_part_win_bilet = 2131233846;
    public static int ic_russian_lotto_second_part_bilet = 2131233847;
    public static int ic_russian_lotto_barrel = 2131233841;
    public static int ic_russian_lotto_barrel_background = 2131233842;
    public static int ic_russian_lotto_barrel_foreground = 2131233843;

    public static int ic_serve_indicator = 2131233873;
    public static int roulette_field = 2131234529;
    /**
     * circle_red 2131231587 is higher than circle_green 2131231583 and the two are not adjacent,
     * so neither can be derived from the other.
     */
    public static int circle_red = 2131231587;
    public static int circle_green = 2131231583;

    public static int ic_sea_battle_border_background = 2131233859;
    public static int ic_sea_battle_border_tablet_background = 2131233860;
    /**
     * Red 2131233862 is declared before blue 2131233861; the three cross colours are adjacent
     * numerically but still need to be selected by name.
     */
    public static int ic_sea_battle_cross_red = 2131233862;
    public static int ic_sea_battle_cross_blue = 2131233861;
    public static int ic_sea_battle_cross_yellow = 2131233863;

    /**
     * The white faces repeat the alphabetical layout of the black ones, from five 2131234156 to
     * two 2131234161, so the same explicit face mapping is needed here.
     */
    public static int ic_white_dice_five = 2131234156;
    public static int ic_white_dice_four = 2131234157;
    public static int ic_white_dice_one = 2131234158;
    public static int ic_white_dice_six = 2131234159;
    public static int ic_white_dice_three = 2131234160;
    public static int ic_white_dice_two = 2131234161;

    /**
     * Suits occupy consecutive runs of nine in alphabetical suit order: club 2131234216 to
     * 2131234224, diamond 2131234225 to 2131234233, heart 2131234234 to 2131234242, then joker_bg
     * 2131234243, then spade 2131234244 to 2131234252. Within a suit the ranks ascend by rank word
     * (ace, eight, jack, king, nine, queen, seven, six, ten), so heart six is 2131234241 and heart
     * seven is 2131234240, and rank arithmetic gives the wrong card.
     */
    public static int killer_joker_joker_bg = 2131234243;
    public static int killer_joker_heart_six = 2131234241;
    public static int killer_joker_heart_seven = 2131234240;
    public static int killer_joker_heart_eight = 2131234235;
    public static int killer_joker_heart_nine = 2131234238;
    public static int killer_joker_heart_ten = 2131234242;
    public static int killer_joker_heart_jack = 2131234236;
    public static int killer_joker_heart_queen = 2131234239;
    public static int killer_joker_heart_king = 2131234237;
    public static int killer_joker_heart_ace = 2131234234;
    public static int killer_joker_diamond_six = 2131234232;
    public static int killer_joker_diamond_seven = 2131234231;
    public static int killer_joker_diamond_eight = 2131234226;
    public static int killer_joker_diamond_nine = 2131234229;
    public static int killer_joker_diamond_ten = 2131234233;
    public static int killer_joker_diamond_jack = 2131234227;
    public static int killer_joker_diamond_queen = 2131234230;
    public static int killer_joker_diamond_king = 2131234228;
    public static int killer_joker_diamond_ace = 2131234225;
    public static int killer_joker_club_six = 2131234223;
    public static int killer_joker_club_seven = 2131234222;
    public static int killer_joker_club_eight = 2131234217;
    public static int killer_joker_club_nine = 2131234220;
    public static int killer_joker_club_ten = 2131234224;
    public static int killer_joker_club_jack = 2131234218;
    public static int killer_joker_club_queen = 2131234221;
    public static int killer_joker_club_king = 2131234219;
    public static int killer_joker_club_ace = 2131234216;
    /**
     * The spade run starts right after joker_bg, so a range that starts at the first spade value
     * must not be extended downward by one or it takes in the joker background.
     */
    public static int killer_joker_spade_six = 2131234251;
    public static int killer_joker_spade_seven = 2131234250;
    public static int killer_joker_spade_eight = 2131234245;
    public static int killer_joker_spade_nine = 2131234248;
    public static int killer_joker_spade_ten = 2131234252;
    public static int killer_joker_spade_jack = 2131234246;
    public static int killer_joker_spade_queen = 2131234249;
    public static int killer_joker_spade_king = 2131234247;
    public static int killer_joker_spade_ace = 2131234244;

    public static int roulette_arrow = 2131234527;
    /**
     * The two roulette wheel variants are adjacent to each other and to roulette_field 2131234529
     * only loosely, so a wheel type must be mapped to rouletteeu or rouletteus by name.
     */
    public static int rouletteeu = 2131234531;
    public static int rouletteus = 2131234532;

    /**
     * The rule background is declared first but card_bg 2131234665 is the lowest of the three
     * values, matching the alphabetical order of the suffixes.
     */
    public static int settoe_mezo_rule_bg = 2131234666;
    public static int settoe_mezo_card_bg = 2131234665;
    public static int settoe_mezo_rule_count_bg = 2131234667;

    /**
     * The count-deck value 2131234739 is one above the plain deck value 2131234738 despite being
     * declared first.
     */
    public static int synthetic_durak_count_card_deck_background = 2131234739;
    public static int synthetic_durak_card_deck_background = 2131234738;

    /**
     * The middle value 2131234742 is higher than last 2131234741, so the first, middle and last
     * backgrounds cannot be chosen by adding a position index to the first value.
     */
    public static int synthetic_settoe_mezzo_first_bg = 2131234740;
    public static int synthetic_settoe_mezzo_middle_bg = 2131234742;
    public static int synthetic_settoe_mezzo_last_bg = 2131234741;
}
