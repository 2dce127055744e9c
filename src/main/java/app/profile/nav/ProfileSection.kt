/*
 * Names the section ProfileActivity opens, sent as extra_profile_section.
 */
package app.profile.nav

enum class ProfileSection {
    DOCS_LIST,
    DOCS_EDIT,
    CARDS
}
