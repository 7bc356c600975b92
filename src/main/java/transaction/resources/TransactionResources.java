package transaction.resources;

/**
 * Named integer identifiers for pay-in and pay-out buttons, balance-management backgrounds, and
 * transaction-cell backgrounds for first, middle, last and single rows, held as public static
 * fields of a class that cannot be instantiated.
 */
public final class TransactionResources {
  public static int background_pay_in_button = 2131231300;

  public static int background_pay_out_button = 2131231301;

  public static int balance_management_collapsed_toolbar_content_background = 2131231343;

  public static int balance_management_content_top_rounded_corners = 2131231344;

  public static int first_transaction_cell_background = 2131232154;

  public static int last_transaction_cell_backround = 2131234255;

  public static int rv_middle_transaction_cell_item = 2131234614;

  public static int single_transaction_cell_background = 2131234689;

  public static int transaction_button_disabled_background = 2131234805;

  private TransactionResources() {}
}
