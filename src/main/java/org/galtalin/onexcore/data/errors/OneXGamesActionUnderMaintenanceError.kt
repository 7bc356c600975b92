package org.galtalin.onexcore.data.errors

class OneXGamesActionUnderMaintenanceError : RuntimeException()
