package receipt;

/**
 * The delivery receipts of the library's messages.
 */
public class ReceiptManager {
}
