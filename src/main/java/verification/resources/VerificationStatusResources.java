package verification.resources;

/**
 * Five named integer identifiers, one per verification status (accepted, complete, denied, in
 * progress and required), exposed as public static fields.
 */
public final class VerificationStatusResources {
  public static int ic_accepted_verification_status = 2131232357;

  public static int ic_complete_verification_status = 2131232650;

  public static int ic_denied_verification_status = 2131232716;

  public static int ic_in_progress_verification_status = 2131233540;

  public static int ic_required_verification_status = 2131233790;

  private VerificationStatusResources() {}
}
