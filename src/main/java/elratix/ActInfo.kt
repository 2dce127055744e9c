package elratix

import ru.mibevia.fines.detail.core.ui.models.Koap

/**
 * The resolution (act) of a fine: its number, the authority line shown under it, where and when
 * the offence was recorded, and the KoAP article.
 */
class ActInfo(
    @JvmField val number: String?,
    @JvmField val subtitle: String?,
    @JvmField val place: String?,
    @JvmField val date: FormattedDate?,
    @JvmField val koap: Koap?
)
