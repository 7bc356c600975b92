/*
 * Actions carrying loaded cyber championships or disciplines as item lists.
 */
package cyberactions

import org.galtalin.top.core.domain.cyber.CyberItem

data class CyberChampsLoadedAction(val champs: List<CyberItem>)

data class CyberDisciplinesLoadedAction(val disciplines: List<CyberItem>)
