package org.galtalin.onexuser.domain.exceptions

class UnauthorizedException : RuntimeException()
