package org.galtalin.info.api.models

/** The info sections; each names the rules document that it opens. */
enum class InfoTypeModel(private val rulesName: String) {
    INFO_DEFAULT("rules"),
    INFO_APPLICATION_FOR_PAYOUT("application_for_payout"),
    ;

    /** The rules id of this section for the project [projectId]. */
    fun getRulesName(projectId: Int): String = "${rulesName}_$projectId"
}
