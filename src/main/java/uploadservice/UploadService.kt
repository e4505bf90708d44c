package uploadservice

/** The upload engine's service: the HTTP API its completion call goes through. */
class UploadService(@JvmField val api: Any)
