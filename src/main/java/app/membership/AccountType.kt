/*
 * Lists the kinds of member that registration offers, each with its tracking label and its
 * analytics product line.
 */
package app.membership

/**
 * The kinds of member that registration asks for: [label] names the choice in tracked actions,
 * [analyticsLabel] is the product line that analytics reports it under.
 */
enum class AccountType(val label: String, val analyticsLabel: String) {
    AAMember("member", "B2C Road"),
    BankMember("bank member", "LBC PBA"),
    InsuranceMember("insurance member", "B2C Insurance")
}
