/*
 * Holds one LoginService instance, exposed as the read-only property api.
 */
package app.api

import account.login.LoginService

class ApiHolder(val api: LoginService)
