package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Network.DownloadSession
import kotlinx.coroutines.flow.Flow

/**
 * Interfaz para el gestor de descargas
 */
interface DownloadManager {

    /**
     * Inicializa el gestor de descargas
     */
    suspend fun initialize()

    /**
     * Descarga un archivo desde una URL
     */
    suspend fun downloadFile(
        url: String,
        fileName: String,
        destinationPath: String? = null
    ): Flow<DownloadProgress>

    /**
     * Reanuda una descarga desde la sesión guardada
     */
    suspend fun resumeDownloadFromSession(): Flow<DownloadProgress>?

    /**
     * Pausa la descarga actual
     */
    suspend fun pauseDownload()

    /**
     * Cancela la descarga actual
     */
    suspend fun cancelDownload()

    /**
     * Cancela la descarga de forma sincrónica
     */
    fun cancelDownloadSync()

    /**
     * Obtiene el directorio de descargas
     */
    fun getDownloadPath(): String

    /**
     * Instala un APK descargado
     */
    suspend fun installApk(filePath: String): Boolean

    /**
     * Guarda la sesión de descarga actual
     */
    suspend fun saveDownloadSession(session: DownloadSession)

    /**
     * Obtiene la sesión de descarga actual
     */
    suspend fun getDownloadSession(): DownloadSession?

    /**
     * Limpia la sesión de descarga
     */
    suspend fun clearDownloadSession()

    /**
     * Obtiene el path completo para un archivo
     */
    fun getFullDownloadPath(fileName: String): String

    /**
     * Verifica si hay una descarga activa en progreso
     */
    suspend fun hasActiveDownload(): Boolean
}
